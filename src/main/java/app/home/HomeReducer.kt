/*
 * Holds the home study tab's StudyState and turns it into the StudyTabViewState that the screen
 * draws. `reduce` applies each PartialStateChange by copying one or two fields into a new
 * StudyState. `computeViewState` builds everything else from that state and the repository's
 * resources and date helpers: the header text, a one-week calendar row, the streak and summary
 * text, and whether the question-of-the-day button is enabled. `buildQuizSetup` maps a chosen
 * ExamType to a QuizSelection route, may wrap that route for a saved quiz or for running out of
 * free questions, and stores the result in state before returning it.
 */
package app.home

import app.account2.ExamPreferences
import app.account2.SubjectInfo
import app.account2.UserDataStore
import app.common.fromHtml
import app.common2.DateTimeUtil
import app.common2.EquatableSpanned
import app.common2.LinkSpan
import app.common2.ReferralPromptManager
import app.common2.TappableSpanUtil
import app.common2.TimeOfDay
import app.core.model.BackupMode
import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.lambda.ExamState
import app.mvi.BaseViewModel
import app.parse.StreakCalculator
import app.qotd.QotdSource
import app.quiz.QuizFactory
import app.screens.ScreenName
import app.ui.widgets.CalendarType
import app.ui.widgets.DateConfig
import app.ui.widgets.DateIndicator
import app.ui.widgets.ViewState
import app.ralrotec.ByoRalroTecParams
import app.ralrotec.LevelUpConfigParams
import app.ralrotec.DraleLorOnboardingParams
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.cyriro.android.R
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams
import com.cyriro.android.takequiz.TakeQuizParams
import com.cyriro.android.util.AccessibleText
import java.time.temporal.WeekFields
import java.util.Locale
import kotlin.math.abs
import kotlin.random.Random

/**
 * Reducer and view model in one class. `repository` supplies resources, date helpers, the question
 * grouper and the quiz launcher used below. The injected date wrapper is read only once, at
 * construction, to seed the initial state.
 */
class HomeReducer(
    val repository: ExamState,
    val datastore: UserDataStore,
    private val qotdSource: QotdSource,
    private val selectedExamData: ExamPreferences,
    val currentDateTimeWrapper: DateTimeUtil,
    val messageConfigUtil: ReferralPromptManager,
    private val tappableSpanUtil: TappableSpanUtil
) : BaseViewModel<StudyState, StudyTabViewState>() {

    /**
     * Seeds the state as soon as the instance exists, so `state` is never unset when
     * `computeViewState` or `buildQuizSetup` reads it.
     */
    init {
        setState(createStudyTabInitialState(currentDateTimeWrapper))
    }

    /**
     * Pure function of the action and the previous state: each branch replaces only the fields
     * carried by its action and keeps every other field. `quizSelection` is never changed here;
     * only `buildQuizSetup` writes it.
     */
    fun reduce(action: PartialStateChange, viewState: StudyState): StudyState {
        // The `when` has no else branch, so it must cover every PartialStateChange subtype. Adding
        // a subtype means adding a branch here.
        return when (action) {
            is SetExamData -> {
                viewState.copy(examData = action.examData)
            }
            is ChoosePlanState -> {
                viewState.copy(hasPremiumAccess = action.hasPremiumAccess)
            }
            is ChoosePlanViewState -> {
                viewState.copy(quizzes = action.quizzes)
            }
            is SetQotd -> {
                viewState.copy(qotd = action.qotd)
            }
            is SetSignUpDateAction -> {
                viewState.copy(signUpDate = action.signUpDate)
            }
            is SetExamDate -> {
                viewState.copy(examDate = action.examDate)
            }
            is SetSavedQuiz -> {
                viewState.copy(savedQuiz = action.savedQuiz)
            }
            is SetTimeOfDayAction -> {
                // Time of day and the current date-time are updated together, so the header
                // colours and the "today" used for the daily motivation seed stay consistent.
                viewState.copy(
                    timeOfDay = action.timeOfDay,
                    currentDateTime = action.currentDateTime
                )
            }
            is SetCalendarTypeAction -> {
                viewState.copy(selectedCalendarType = action.type)
            }
            is SetCalendarTextDescription -> {
                viewState.copy(
                    showCalendarTextDescriptionIsChecked = action.showCalendarTextDescription
                )
            }
            is SetOfferDraleLor -> {
                viewState.copy(offerDraleLor = action.offerDraleLor)
            }
            is LevelUpResult -> {
                viewState.copy(showReferralGreeting = action.showReferralGreeting)
            }
            is SetLevelUpEnabled -> {
                viewState.copy(isLevelUpEnabled = action.isLevelUpEnabledRemoteConfig)
            }
        }
    }

    companion object {

        /**
         * `now` is read once and used for both `timeOfDay` and `currentDateTime`, so the two
         * cannot disagree even if the clock ticks past a boundary between two reads. Everything
         * starts empty, not premium and with no quiz selection, and the calendar starts on
         * ALL_STUDYING.
         */
        fun createStudyTabInitialState(currentDateTimeWrapper: DateTimeUtil): StudyState {
            val now = currentDateTimeWrapper.now()
            return StudyState(
                examData = null,
                hasPremiumAccess = false,
                quizzes = listOf(),
                signUpDate = null,
                timeOfDay = TimeOfDay.fromDateTime(now),
                examDate = null,
                qotd = null,
                currentDateTime = now,
                selectedCalendarType = CalendarType.ALL_STUDYING,
                showCalendarTextDescriptionIsChecked = false,
                offerDraleLor = false,
                savedQuiz = null,
                quizSelection = NoQuizSelection,
                showReferralGreeting = false,
                isLevelUpEnabled = false
            )
        }
    }

    /**
     * No side effects on state changes; all derived output comes from `computeViewState`.
     */
    override fun onStateChanged(state: StudyState) = Unit

    /**
     * Recomputes the whole tab from scratch on each state. The order matters: the header text is
     * chosen first, then the calendar week, then the per-day cells, then the summary and the QOTD
     * button state.
     */
    override fun computeViewState(state: StudyState): StudyTabViewState {
        val examStateResources = repository.resources
        val timeOfDay = state.timeOfDay
        val quizzes = state.quizzes
        val allQuizzes = quizzes
        // Milestone messages count only quizzes that are neither question-of-the-day nor mock
        // exams. For example, 9 regular quizzes plus 3 QOTD quizzes gives a count of 9.
        val freeQuizzes = allQuizzes.filter { quiz -> quiz.mode != ExamType.QOTD && quiz.mode != ExamType.MOCK_EXAM }
        // Truncating both values to midnight makes the exam-eve check compare calendar days rather
        // than times. An exam at 09:00 tomorrow still matches `currentDate.plusDays(1)`.
        val currentDate = (state.currentDateTime).withHour(0).withMinute(0).withSecond(0).withNano(0)
        val examDate = state.examDate?.withHour(0)?.withMinute(0)?.withSecond(0)?.withNano(0)
        val oneDayBeforeExamDate = examDate == currentDate.plusDays(1)
        // The first matching branch wins: the exam-eve motivation beats the referral greeting,
        // which beats the free-quiz milestones, which beat the time-of-day motivation.
        val bodyText = when {
            oneDayBeforeExamDate -> {
                val examDayMotivationArray =
                    examStateResources.getStringArray(R.array.exam_day_motivation)
                // Get a number between [0L,examDayMotivationArray.size) that is constant for the duration of
                // the day.
                examDayMotivationArray[abs(Random(currentDate.dayOfYear + currentDate.year).nextInt()) %
                    examDayMotivationArray.size].fromHtml()
            }
            state.showReferralGreeting -> {
                // Welcome line, a newline, then the referral prompt wrapped in a LinkSpan.
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading to text inserted at
                // either edge.
                val bodyTextStringBuilder = SpannableStringBuilder()
                    .append(examStateResources.getString(R.string.welcome))
                    .append('\n')
                    .append(
                        examStateResources.getString(R.string.say_referral_greeting),
                        LinkSpan(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                bodyTextStringBuilder
            }
            // Milestones match exact counts only: 10, 20, 30, 40, 50, 60, 75 and 100 free quizzes.
            // Any other count, such as 11 or 99, falls through to the time-of-day motivation.
            freeQuizzes.size == 10 -> {
                val unlockProText = examStateResources.getString(
                    R.string.home_screen_only_10_more_to_go
                )
                unlockProText.fromHtml()
            }
            freeQuizzes.size == 20 -> {
                val unlockProText = examStateResources.getString(
                    R.string.home_screen_only_20_more_to_go
                )
                unlockProText.fromHtml()
            }
            freeQuizzes.size == 30 -> {
                val unlockProText = examStateResources.getString(
                    R.string.home_screen_only_30_more_to_go
                )
                unlockProText.fromHtml()
            }
            freeQuizzes.size == 40 -> {
                val unlockProText = examStateResources.getString(
                    R.string.home_screen_only_40_more_to_go
                )
                unlockProText.fromHtml()
            }
            freeQuizzes.size == 50 -> {
                val unlockProText = examStateResources.getString(
                    R.string.go_pro_50_questions_more_to_go
                )
                unlockProText.fromHtml()
            }
            freeQuizzes.size == 60 -> {
                val unlockProText = examStateResources.getString(
                    R.string.home_screen_only_60_more_to_go
                )
                unlockProText.fromHtml()
            }
            freeQuizzes.size == 75 -> {
                val unlockProText = examStateResources.getString(
                    R.string.home_screen_only_75_more_to_go
                )
                unlockProText.fromHtml()
            }
            freeQuizzes.size == 100 -> {
                val unlockProText = examStateResources.getString(R.string.later_today_go_pro)
                unlockProText.fromHtml()
            }
            else -> {
                // The motivation array depends on the time of day, and the entry is chosen with
                // the same day-constant seed as the exam-eve branch. This branch seeds from the
                // untruncated `state.currentDateTime`, which gives the same dayOfYear and year as
                // the truncated value.
                val motivationDescription = examStateResources.getStringArray(
                    timeOfDay.motivationArrayRes
                )
                // Get a number between [0L,motivationDescription.size) that is constant for the duration of
                // the day.
                motivationDescription[abs(
                    Random(state.currentDateTime.dayOfYear + state.currentDateTime.year).nextInt()
                ) % motivationDescription.size].fromHtml()
            }
        }
        val bodySpanned = bodyText.let { EquatableSpanned(it) }
        // An empty name is shown until SetExamData supplies exam data.
        val examName = state.examData?.name ?: ""
        // The calendar grid, the per-day lookup and the streak all use this filtered list. In
        // QOTD_ONLY mode, other quiz types affect none of them.
        val calendarGridQuizzes = when (state.selectedCalendarType) {
            CalendarType.QOTD_ONLY -> allQuizzes.filter { it.mode == ExamType.QOTD }
            CalendarType.ALL_STUDYING -> allQuizzes
        }

        // The calendar's "today" comes from the repository's date helper, not from
        // `state.currentDateTime`, which only drives the header text and seed.
        val today = repository.dateTimeUtil.today()
        val signUpDate = state.signUpDate?.toLocalDate()

        val examDateLocalDate = examDate?.toLocalDate()
        val dateViewFormatter = repository.dateViewFormatter
        // Once the user signed up in the current week, the calendar shows the following week.
        val weekToDisplayBeginningDate = if (signUpDate != null) {
            val weekFields = WeekFields.of(Locale.getDefault())
            val signUpWeek = signUpDate.get(weekFields.weekOfWeekBasedYear())
            val signUpWeekYear = signUpDate.get(weekFields.weekBasedYear())
            val todayWeek = today.get(weekFields.weekOfWeekBasedYear())
            val todayWeekYear = today.get(weekFields.weekBasedYear())
            if (signUpWeek == todayWeek && signUpWeekYear == todayWeekYear) {
                dateViewFormatter.buildWeekRow(today.plusDays(7))
            } else {
                dateViewFormatter.buildWeekRow(today)
            }
        } else {
            dateViewFormatter.buildWeekRow(today)
        }

        // Only quizzes created on a displayed date take part in the indicators and the description
        // counts.
        val quizzesOverWeek = calendarGridQuizzes.filter {
            weekToDisplayBeginningDate.contains(it.createdAt.toLocalDate())
        }
        // One quiz per day: `distinctBy` keeps the first quiz in list order for each creation
        // date. A second quiz on the same day adds nothing to `quizByDate.size`.
        val quizByDate = quizzesOverWeek.map { Pair(it.createdAt.toLocalDate(), it) }
            .distinctBy { it.first }
            .toMap()

        // The streak is computed from the mode-filtered list, counted up to today, and feeds both
        // the streak label and the summary text.
        var totalStudyAccessDaysStreak = StreakCalculator.countStreak(
            quizzes = calendarGridQuizzes, lastValidStreakDate = today
        )

        //fill out the dates for the calendar
        val dateViewStateModels = weekToDisplayBeginningDate.map { date ->

            val beforeSignUpDate = if (signUpDate != null) { date.isBefore(signUpDate) } else { false }
            // Neighbour lookups only find quizzes inside the displayed row, because `quizByDate`
            // holds nothing else. The first day of the row therefore never gets a left bar from an
            // earlier study day.
            val priorDateQuiz = quizByDate[date.minusDays(1)]
            val quizForDate = quizByDate[date]
            val afterDateQuiz = quizByDate[date.plusDays(1)]
            val dateNumber = date.dayOfMonth.toString()

            // QOTD_ONLY draws a filled circle for a correct answer (correctCount == 1) and a ring
            // otherwise. ALL_STUDYING links consecutive study days with bars. For example, if Mon,
            // Tue and Wed have quizzes, Mon gets a right bar, Tue a full bar, Wed a left bar, and
            // an isolated Fri a plain circle.
            val dateIndicator = when (state.selectedCalendarType) {
                CalendarType.QOTD_ONLY -> {
                    when {
                        // Days before the sign-up date stay empty even if a quiz happens to be
                        // dated there.
                        beforeSignUpDate || quizForDate == null -> DateIndicator.EMPTY
                        quizForDate.correctCount == 1 -> DateIndicator.CIRCLE
                        else -> DateIndicator.RING
                    }
                }
                CalendarType.ALL_STUDYING -> {
                    when {
                        beforeSignUpDate || quizForDate == null -> DateIndicator.EMPTY
                        priorDateQuiz != null && afterDateQuiz != null -> DateIndicator.CIRCLE_BAR
                        priorDateQuiz != null -> DateIndicator.CIRCLE_LEFT_BAR
                        afterDateQuiz != null -> DateIndicator.CIRCLE_RIGHT_BAR
                        else -> DateIndicator.CIRCLE
                    }
                }
            }

            // The fill colour follows the same cases as the indicator. Empty days are transparent,
            // ALL_STUDYING uses one studied colour, and QOTD_ONLY uses the correct or incorrect
            // colour.
            val circleBackgroundColor = if (beforeSignUpDate ||
                quizForDate == null) {
                android.R.color.transparent // - Date may not display; before signup date or has no quiz
            } else if (state.selectedCalendarType == CalendarType.ALL_STUDYING) {
                timeOfDay.studiedDotColorRes
            } else if (quizForDate.correctCount == 1) {
                timeOfDay.correctDotColorRes
            } else {
                timeOfDay.incorrectDotColorRes
            }

            // Days before sign-up are dimmed, days without a quiz use the empty colour, and a
            // studied day gets the mode's text colour. In ALL_STUDYING that is the
            // `qotdDateTextColorRes` value; in QOTD_ONLY it is the correct or incorrect colour.
            val dateTextColor = when {
                beforeSignUpDate -> timeOfDay.dimmedDateTextColorRes
                quizForDate == null -> timeOfDay.emptyDateTextColorRes
                state.selectedCalendarType == CalendarType.ALL_STUDYING -> timeOfDay.qotdDateTextColorRes
                quizForDate.correctCount == 1 -> timeOfDay.correctDateTextColorRes
                else -> timeOfDay.incorrectDateTextColorRes
            }

            val isToday = date == today
            // The exam-date scribble appears only in ALL_STUDYING and only on the exam's calendar
            // day.
            val examDateIsVisible = date == examDateLocalDate &&
                state.selectedCalendarType == CalendarType.ALL_STUDYING
            DateConfig(
                dayOfMonth = dateNumber,
                dateViewType = dateIndicator,
                backgroundTintColor = circleBackgroundColor,
                textColor = dateTextColor,
                isToday = isToday,
                showExamDateScribble = examDateIsVisible
            )
        }

        val calendarResources = dateViewFormatter.resources
        val dateFormatter = dateViewFormatter.dateFormatter

        // Streak label formatted with the streak count.
        val descriptionText = calendarResources.getString(
            R.string.streak_x, totalStudyAccessDaysStreak
        )

        // Both summaries run from today to the last date in the row, even when the row begins a
        // week later.
        val description = when (state.selectedCalendarType) {
            CalendarType.QOTD_ONLY -> {
                val startDate = dateFormatter.format(today)
                // Counts are per day, not per quiz, because `quizByDate` holds at most one quiz
                // per date. For example, 3 days with 2 correct gives correctCount 2 and
                // incorrectCount 1, which selects the "x questions studied" string.
                val quizCount = quizByDate.size
                val endDate = dateFormatter.format(weekToDisplayBeginningDate.last())
                val correctCount = quizByDate.values.count { it.correctCount == 1 }
                val incorrectCount = quizCount - correctCount
                // Zero answered days and one answered day have their own strings. From two days
                // upward, the general string is used with a plural "times" word.
                when (quizCount) {
                    0 -> calendarResources.getString(
                        R.string.home_fragment_header_description_no_questions_answered,
                        startDate,
                        endDate
                    )
                    1 -> if (correctCount == 1) {
                        calendarResources.getString(
                            R.string.home_fragment_header_description_one_question_answered_correctly,
                            startDate,
                            endDate,
                            totalStudyAccessDaysStreak
                        )
                    } else {
                        calendarResources.getString(
                            R.string.home_fragment_header_description_one_question_answered_incorrect,
                            startDate,
                            endDate,
                            totalStudyAccessDaysStreak
                        )
                    }
                    else -> calendarResources.getString(
                        R.string.home_fragment_header_description_x_questions_studied,
                        startDate,
                        quizCount,
                        calendarResources.getQuantityString(R.plurals.times, quizCount),
                        endDate,
                        correctCount,
                        incorrectCount,
                        totalStudyAccessDaysStreak
                    )
                }
            }
            CalendarType.ALL_STUDYING -> {
                val beginningString = dateFormatter.format(today)
                val quizInteractionCount = quizByDate.size
                // The day count is passed both to pick the plural form and as its format argument.
                val pluralString = calendarResources.getQuantityString(
                    R.plurals.days,
                    quizInteractionCount,
                    quizInteractionCount
                )
                val endingString = dateFormatter.format(weekToDisplayBeginningDate.last())
                val baseDescription = calendarResources.getString(
                    R.string.qotd_calendar_description,
                    beginningString,
                    pluralString,
                    endingString,
                    totalStudyAccessDaysStreak
                )
                var examDescription = ""
                // Exam wording is appended only when the exam date falls inside the displayed row.
                // It says before, today or after relative to today, and it is joined to the base
                // sentence with a leading space.
                if (examDateLocalDate != null && weekToDisplayBeginningDate.contains(examDateLocalDate)) {
                    val formattedExamDate = dateFormatter.format(examDateLocalDate)
                    val examDateRelative = if (examDateLocalDate.isBefore(today)) {
                        calendarResources.getString(
                            R.string.study_access_calendar_exam_before_description, formattedExamDate
                        )
                    } else if (examDateLocalDate == today) {
                        calendarResources.getString(
                            R.string.study_access_calendar_exam_today_description,
                        )
                    } else {
                        calendarResources.getString(
                            R.string.study_access_calendar_exam_after_description, formattedExamDate
                        )
                    }
                    examDescription = " $examDateRelative"
                }

                baseDescription + examDescription
            }
        }

        // The exam-date legend entry shows only while the description toggle is off and some
        // displayed day carries the exam scribble.
        val textDescriptionIsVisible =
            !state.showCalendarTextDescriptionIsChecked && dateViewStateModels.any { it.showExamDateScribble }

        val currentViewState =
            ViewState(
                topBorderColorRes = timeOfDay.topBorderColorRes,
                tabTintColorRes = timeOfDay.tabTintColorRes,
                headerTextColorRes = timeOfDay.headerTextColorRes,
                streakText = descriptionText,
                streakTextColorRes = timeOfDay.streakTextColorRes,
                streakIconColorRes = timeOfDay.streakIconColorRes,
                dateConfigs = dateViewStateModels,
                textDescription = description,
                descriptionTextColorRes = timeOfDay.descriptionTextColorRes,
                toggleDescriptionButtonRes = timeOfDay.toggleDescriptionButtonRes,
                textDescriptionIsVisible = state.showCalendarTextDescriptionIsChecked,
                legendVerticalBarColorRes = timeOfDay.legendVerticalBarColorRes,
                legendTextColorRes = timeOfDay.legendTextColorRes,
                legendCorrectDotColorRes = timeOfDay.correctDotColorRes,
                legendIncorrectDotColorRes = timeOfDay.incorrectDotColorRes,
                legendStudiedDotColorRes = timeOfDay.studiedDotColorRes,
                legendShowExamDate = textDescriptionIsVisible,
                calendarType = state.selectedCalendarType
            )

        // Upgrade banners and premium labels are hidden once premium access is set.
        val unlockProVisible = !state.hasPremiumAccess
        // The latest QOTD quiz is chosen by start time.
        val lastQotdQuiz = allQuizzes
            .filter { it.mode == ExamType.QOTD }
            .maxByOrNull { it.startedAt.iso }
        val qotd = state.qotd
        // The question of the day counts as answered when the latest QOTD quiz ends with its answer.
        val qotdAnswered = if (lastQotdQuiz != null) {
            // If `qotd` is null, this compares against null. The button stays disabled either way,
            // because `qotdIsEnabled` also requires a non-null `qotd`.
            lastQotdQuiz.answers.lastOrNull()?.questionSerial == qotd?.serial
        } else {
            false
        }

        return StudyTabViewState(
            headerExamNameTextColorRes = timeOfDay.headerExamNameTextColorRes,
            headerTitleTextRes = timeOfDay.headerTitleTextRes,
            headerTitleTextColorRes = timeOfDay.headerTitleTextColorRes,
            headerSubtitleText = bodySpanned,
            headerSubtitleTextColorRes = timeOfDay.headerSubtitleTextColorRes,
            headerBackgroundColorRes = timeOfDay.headerBackgroundColorRes,
            headerBlobRes = timeOfDay.headerBlobRes,
            headerExamNameText = examName,
            calendarViewState = currentViewState,
            headerBottomBorderColorRes = timeOfDay.headerBottomBorderColorRes,
            upgradeBannerAndPremiumLabelsAreVisible = unlockProVisible,
            qotdIsEnabled = qotd != null && !qotdAnswered,
            qotdDateText = repository.dateTimeUtil.today().format(repository.dateFormatter),
            draleLorButtonIsVisible = state.offerDraleLor,
            levelUpButtonIsVisible = state.isLevelUpEnabled
        )
    }

    /**
     * Returns null until exam data has been set, because the params need it.
     */
    fun createChoosePlanParams(source: ScreenName): ChoosePlanParams? {
        return state.examData?.let { ChoosePlanParams(it, source) }
    }

    /**
     * Builds the route for a tapped quiz type, records it as `quizSelection` in state, and returns
     * it. `selectedSubjectIds` is the user data store's `remainingQuestionIds`, used as given by
     * the missed, weakest and free-question checks.
     */
    fun buildQuizSetup(mode: ExamType): QuizSelection {
        val currentState = state
        val selectedSubjectIds = repository.userDataStore.remainingQuestionIds
        val quizSetup = when (mode) {
            ExamType.QOTD -> {
                val qotdSerialNumber = currentState.qotd?.serial
                val lastQotdQuiz = currentState.quizzes
                    .filter { it.mode == ExamType.QOTD }
                    .maxByOrNull { it.startedAt.iso }
                val qotdQuizAnsweredToday =
                    lastQotdQuiz?.startedAt?.iso?.toLocalDate() == repository.dateTimeUtil.today()

                // If the latest QOTD quiz started today, it reopens in review mode. Otherwise, a
                // new QOTD quiz is created for the current serial with explanations as you go and
                // manual backup. With no serial, there is no route.
                if (qotdQuizAnsweredToday) {
                    QotD(
                        params = TakeQuizParams(
                            quiz = lastQotdQuiz,
                            reviewMode = true
                        )
                    )
                } else if (qotdSerialNumber != null) {
                    val qotd = QuizFactory.create(
                        mode = ExamType.QOTD,
                        startedAt = repository.dateTimeUtil.now(),
                        explanationTiming = ExplanationTiming.AS_I_GO,
                        backupMode = BackupMode.MANUAL,
                        selectedSubjectIds = listOf(qotdSerialNumber)
                    )
                    QotD(
                        params = TakeQuizParams(quiz = qotd)
                    )
                } else {
                    null
                }
            }
            ExamType.TIMED -> TimedQuizSelected
            ExamType.QUICK_10 -> {
                Quick10Route(
                    params = repository.quizLauncher.buildQuick10Params()
                )
            }
            ExamType.MISSED_QUESTIONS -> {
                // Only the count of missed questions among the selection is passed to the bottom
                // sheet.
                val missedQuestions = repository.questionGrouper
                    .run { missedQuestionIds(questionIdsForSelection(selectedSubjectIds)).size }

                PremiumQuiz(
                    params = RalroTecBottomSheetParams
                        .MissedQuestionsRalroTecParams(
                            missedQuestionCount = missedQuestions,
                            hasPremiumAccess = currentState.hasPremiumAccess
                        ),
                    upgradeSource = ScreenName.MISSED_QUESTIONS_QUIZ_SETUP
                )
            }
            ExamType.WEAKEST_SUBJECT -> {
                val userDataStore = repository.questionGrouper.datastore
                val questions = userDataStore.activeQuestions
                // Only the most recent answer per question counts.
                val latestAnswers = userDataStore.questions
                    .sortedByDescending { it.startedAt.iso }
                    .flatMap { it.answers }
                    .distinctBy { it.questionSerial }

                var weakestSubject: SubjectInfo? = null
                if (questions.isNotEmpty()) {
                    val questionsBySubject = questions
                        .filter { selectedSubjectIds.contains(it.subject.name) }
                        .groupBy { it.subject.name }
                    // Subjects with no latest answers are skipped. The lowest correct ratio wins,
                    // and the strict comparison keeps the first subject on a tie. For example, A
                    // at 3/4 = 0.75 and B at 1/2 = 0.5 gives B. `totalQuestionCount` counts the
                    // subject's active questions, answered or not.
                    for ((subjectName, subjectQuestions) in questionsBySubject) {
                        val questionSerials = subjectQuestions.map { it.serial }
                        val subjectAnswers = latestAnswers.filter { questionSerials.contains(it.questionSerial) }
                        if (subjectAnswers.isNotEmpty()) {
                            val correctCount = subjectAnswers.count { it.isCorrect }
                            val answeredCount = subjectAnswers.size
                            val score = correctCount.toFloat() / answeredCount
                            val totalQuestionCount = questionSerials.size
                            if (weakestSubject == null || weakestSubject.percentCorrect > score) {
                                weakestSubject = SubjectInfo(
                                    subjectName,
                                    correctCount,
                                    answeredCount,
                                    totalQuestionCount,
                                    score
                                )
                            }
                        }
                    }
                }

                val weakestSubjectRalroTecParams = if (weakestSubject != null) {
                    RalroTecBottomSheetParams.WeakestSubjectRalroTecParams(
                        subjectScore = repository.subjectScoreCalculator.toSubjectScore(weakestSubject, false),
                        questionCount = weakestSubject.totalQuestionCount,
                        hasPremiumAccess = currentState.hasPremiumAccess
                    )
                } else {
                    // When no subject has answers, fixed resource texts, an empty progress bar,
                    // transparent colours and a "-- %" score fill the sheet, and the question
                    // count is 0.
                    RalroTecBottomSheetParams.WeakestSubjectRalroTecParams(
                        subjectScore = SubjectScore(
                            subjectNameText = repository.resources.getString(R.string.fragment_weak_subject),
                            correctCountText = AccessibleText(
                                text = repository.resources.getString(R.string.cartman_letter),
                                contentDescription = repository.resources.getString(
                                    R.string.subject_contains_x_questions_none_answered, "X", "Y"
                                )
                            ),
                            progressBarProgress = 0,
                            progressBarIndicatorColorRes = android.R.color.transparent,
                            progressBarIndicatorBorderColorRes = android.R.color.transparent,
                            scoreText = AccessibleText(
                                text = "-- %",
                                contentDescription = repository.resources.getString(R.string.weakest_subject_description)
                            ),
                            dividerIsVisible = false
                        ),
                        questionCount = 0,
                        hasPremiumAccess = currentState.hasPremiumAccess
                    )
                }

                PremiumQuiz(
                    params = weakestSubjectRalroTecParams,
                    upgradeSource = ScreenName.WEAKEST_SUBJECT_QUIZ_SETUP
                )
            }
            ExamType.REFERRAL -> {
                ReferralButton()
            }
            ExamType.BUILD_YOUR_OWN -> {
                PremiumQuiz(
                    params = ByoRalroTecParams.INSTANCE,
                    upgradeSource = ScreenName.BYO_QUIZ_SETUP
                )
            }
            ExamType.MOCK_EXAM -> {
                PremiumQuiz(
                    params = DraleLorOnboardingParams.INSTANCE,
                    upgradeSource = ScreenName.MOCK_EXAM_SETUP
                )
            }
            ExamType.LEVEL_UP -> {
                PremiumQuiz(
                    params = LevelUpConfigParams(false),
                    upgradeSource = ScreenName.LEVEL_UP_SETUP
                )
            }
            // Out practice and study session produce no route, as does any other type not listed.
            ExamType.OUT_PRACTICE -> {
                null
            }
            ExamType.STUDY_SESSION -> {
                null
            }
            else -> {
                null
            }
        }

        // No route becomes NoQuizSelection. A saved quiz takes priority and wraps the chosen
        // route, so the user is offered the resume first.
        val allQuizSetup = if (quizSetup == null) {
            NoQuizSelection
        } else {
            if (currentState.savedQuiz != null) {
                ResumeQuizRoute(
                    toResume = TakeQuizParams(
                        quiz = currentState.savedQuiz,
                        reviewMode = false
                    ),
                    quizSelection = quizSetup
                )
            } else if (currentState.hasPremiumAccess.not() &&
                listOf(
                    ExamType.QOTD,
                    ExamType.QUICK_10,
                    ExamType.REFERRAL
                ).contains(mode)
            ) {
                if (mode != ExamType.QOTD &&
                    repository.questionGrouper.run {
                        unansweredQuestionIds(questionIdsForSelection(selectedSubjectIds))
                    }.isEmpty()
                ) {
                    OutOfFreeQuestions(quizSelection = quizSetup)
                } else {
                    quizSetup
                }
            } else {
                quizSetup
            }
        }

        // The state is re-read at write time, not taken from `currentState`, so only
        // `quizSelection` changes relative to the latest state.
        setState(state.copy(quizSelection = allQuizSetup))

        return allQuizSetup
    }
}
