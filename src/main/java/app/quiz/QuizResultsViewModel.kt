/*
 * Builds the quiz results screen from a QuizResultsState and turns taps into navigation. The init
 * block reads the quiz and the selected exam and sets the first state. start() then merges the
 * question, community metric and premium streams and folds each action into that state through
 * QuizResultsReducer. Taps are stored in the state as a tap event, and navigation() reads that
 * event to choose review, retake or no navigation. viewState() derives the header, score card, tab
 * rows and visibilities from the state, and onCleared() disposes the one CompositeDisposable that
 * holds the subscriptions.
 */
package app.quiz

import android.content.SharedPreferences
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Optional
import app.factory.QuizFactory
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.takequiz.TakeQuizParams
import com.cyriro.android.util.AccessibleText
import app.screens.AnalyticsTracker
import app.common2.DateTimeUtil
import app.common2.ReferralPromptManager
import app.common2.ReferralsDraleLorResults
import app.common2.ReferralsQuizResults
import java.time.temporal.ChronoUnit
import kotlin.math.ceil
import kotlin.math.roundToInt
import app.core.model.ExamType
import app.quizmode.iconRes
import app.quizmode.labelRes
import app.quizmode.titleRes
import app.core.model.BackupMode as RevealMode
import app.core.model.QuizDuration as TimeSpan
import app.qotd.QotdSource
import app.account2.ExamPreferences
import app.account2.PreferenceStore
import app.account2.ReferralLabelReporter
import app.account2.UserDataStore
import tracking.Tracking
import tracking.TrackingEvent
import users.EmailDomains

class QuizResultsViewModel(savedStateHandle: SavedStateHandle,
                           val formatter: QuizResultsFormatter,
                           val datastore: UserDataStore,
                           val qotdSource: QotdSource,
                           val appPreferences: PreferenceStore,
                           selectedExamData: ExamPreferences,
                           val elkLogger: ReferralLabelReporter,
                           messageConfigUtil: ReferralPromptManager,
                           val analytics: AnalyticsTracker,
                           val currentDateTimeWrapper: DateTimeUtil) : BaseViewModel<QuizResultsState, Any, Any>() {

    /**
     * Throws IllegalArgumentException when the saved state has no Quiz or no exam is selected, so
     * later methods can read both without null checks.
     */
    init {
        val quiz = savedStateHandle.get<Quiz>("Quiz")
                ?: throw IllegalArgumentException("Quiz is required to launch a QuizResultsFragment.")
        val exam = selectedExamData.loadExamData() ?: throw IllegalArgumentException("You must have a selected exam to launch a QuizResultsFragment.")
        // A missing flag reads as false, which later keeps the celebration off.
        val openedFromQuiz = savedStateHandle.get<Boolean>("OpenedFromQuiz") ?: false
        // Defaults to true until onGotItTapped() writes false under the same key.
        val showCommunityCard = appPreferences.prefs.getBoolean("CommunityCardIsVisible", true)
        // Mock exams get ReferralsDraleLorResults and every other mode gets ReferralsQuizResults;
        // the chosen object is kept in the state as messageConfigSource.
        val referringFlow = if (quiz.mode == ExamType.MOCK_EXAM) {
            ReferralsDraleLorResults(quiz, openedFromQuiz)
        } else {
            ReferralsQuizResults(quiz, openedFromQuiz)
        }
        val shouldRequestReferralsInput = messageConfigUtil.shouldShowPrompt(referringFlow)
        // The prompt options are updated only after the manager decides to show the prompt, and
        // before the first state is set.
        if (shouldRequestReferralsInput) {
            messageConfigUtil.updatePromptOptions(referringFlow, false, true)
        }
        // Looks up the exam entry whose subject matches the quiz's level-up subject; maxLevel
        // stays null when no entry matches.
        val progress = datastore.examIds.find { it.subjectName == quiz.levelUpProgress?.subjectName }
        val totalLevelUps = progress?.levels?.size
        // Metrics, questions, premium access and question of the day start empty, false or null
        // here, and the actions that start() dispatches fill them in later.
        val state = QuizResultsState(
                quiz = quiz,
                examData = exam,
                openedFromQuiz = openedFromQuiz,
                communityCardIsVisible = showCommunityCard,
                messageConfigSource = referringFlow,
                globalQuestionMetrics = emptyList(),
                questionsAndAnswers = emptyList(),
                tapEvent = NoTapEvent,
                hasPremiumAccess = false,
                qotd = null,
                showReferralCard = shouldRequestReferralsInput,
                maxLevel = totalLevelUps
                                )
        // Must run before any call to currentState(), which dereferences the state with !!.
        setState(state)
    }

    /**
     * Chooses the destination from the tap event held in the state: a question tap opens review, a
     * retake tap also sends a tracking event, and anything else gives NoNavigation.
     */
    override fun navigation(state: QuizResultsState): Any {
        val action = state.tapEvent
        val retakeRequested = action is RetakeQuizTapped
        if (retakeRequested) {
            val now = currentDateTimeWrapper.now()
            val startedAt = currentState().quiz.createdAt
            // Whole seconds from the quiz's creation to now, truncated; 125.9 seconds after
            // creation gives 125. The start time comes from currentState(), not from the state
            // argument.
            val retakeSeconds = ChronoUnit.SECONDS.between(startedAt, now).toInt()
            val analyticsContext = analytics.amplitudeWrapper
            val client = Tracking.client
            val examGuid = analyticsContext.selectedExamData.loadExamData()?.compositeKey?.examGuid?.uppercase()
            val user = analyticsContext.user
            val organizationId = user?.currentOrganization?.objectId
            val userDomain = user?.email?.let { EmailDomains.domainOf(it) }
            val event = TrackingEvent()
            event.eventType = "Quiz Retaken"
            // Each optional key is spread in from a one-pair or an empty array, so a null exam
            // GUID, organization id or email domain leaves the key out instead of sending it with
            // a null value.
            event.eventProperties = mutableMapOf<String, Any?>(
                    "bundleId" to "VEcpw3DhnA",
                    "client" to "Android",
                    "clientAppId" to "com.example.studyapp",
                    "clientVersion" to "3.16.0",
                    *(if (examGuid != null) arrayOf("examGuid" to examGuid) else emptyArray<Pair<String, String>>()),
                    *(if (organizationId != null) arrayOf("organizationId" to organizationId) else emptyArray<Pair<String, String>>()),
                    "retakeScreen" to "Quiz Results",
                    "retakeSeconds" to retakeSeconds,
                    *(if (userDomain != null) arrayOf("userDomain" to userDomain) else emptyArray<Pair<String, String>>())
            )
            client.track(event)
        }
        val formatter = this.formatter
        val navigation = if (action is QuestionTapped) {
            val selectionAndTab = action.selectionAndTab
            val selection = selectionAndTab.selection
            // The row's index becomes the start position within the answers built from this tab's
            // rows, so it must count within allRows.
            val startIndex = selection.selectedRow.index
            val answers = selection.allRows.map { it.answer }
            val serials = answers.map { it.questionSerial }
            // The review quiz holds only the tapped tab's answers, in row order. This copy has its
            // object id cleared and its duration zeroed, and the quiz kept in the state is not
            // changed.
            val quiz = state.quiz.copy(
                    objectId = "",
                    durationSeconds = 0L,
                    answers = answers,
                    questionSerials = serials,
                    selectedQuestionIndex = startIndex
            )
            val title = formatter.resources.getString(selectionAndTab.tab.titleRes)
            ReviewQuizQuestions(TakeQuizParams(quiz, true, title))
        } else if (retakeRequested) {
            val quiz = state.quiz
            // Level-up quizzes hand the retake to LevelUpRetake instead of building a new quiz
            // here.
            if (quiz.mode == ExamType.LEVEL_UP) {
                LevelUpRetake
            } else {
                val serials = quiz.answers.map { it.questionSerial }
                // Timed quizzes without a stored limit get one minute per ten questions
                val timeLimit = if (quiz.mode == ExamType.TIMED && quiz.timeLimitMinutes == 0) {
                    // ceil rounds up, so 23 questions give 3 minutes, 10 give 1 and none give 0.
                    ceil(serials.size / 10.0).toInt()
                } else {
                    quiz.timeLimitMinutes
                }
                val now = currentDateTimeWrapper.now()
                // A quiz without a stored submit mode is retaken in AUTOMATIC mode.
                val revealMode = quiz.submitAnswersMode ?: RevealMode.AUTOMATIC
                // The new quiz is created now for the same mode, exam and version, and it reuses
                // the previous question serials in their order, so the retake asks the same
                // questions.
                val newQuiz = QuizFactory.create(quiz.mode, now, quiz.examGuid, quiz.examVersion)
                    .copy(submitAnswersMode = revealMode, timeLimitMinutes = timeLimit, questionSerials = serials)
                RetakeQuiz(TakeQuizParams(newQuiz))
            }
        } else {
            NoNavigation
        }
        return navigation
    }

    /**
     * Derives the whole screen from the given state on each call and changes nothing in the state.
     */
    override fun viewState(state: QuizResultsState): Any {
        val formatter = this.formatter
        val quiz = state.quiz
        val mode = quiz.mode
        val year = currentDateTimeWrapper.today().year
        val resources = formatter.resources
        val modeLabel = resources.getString(quiz.mode.labelRes())
        val modeTitle = resources.getString(quiz.mode.titleRes())
        val headerTitle = resources.getString(2132018392, modeLabel)
        // The year is shown only when the quiz was created in a different calendar year from
        // today.
        val dateFormatter = if (quiz.createdAt.year == year) {
            formatter.dateFormatter
        } else {
            formatter.dateWithYearFormatter
        }
        val levelUpProgress = quiz.levelUpProgress
        val totalLevelUps = state.maxLevel
        // The level line and its spoken form appear only for quizzes with level-up progress;
        // totalLevelUps can still be null when no exam entry matched in init.
        val levelText = if (levelUpProgress != null) {
            resources.getString(2132018391, levelUpProgress.level, totalLevelUps)
        } else {
            null
        }
        val date = dateFormatter.format(quiz.createdAt)
        // The time is lowercased before it is joined to the date with the atText word.
        val time = formatter.timeFormatter.format(quiz.createdAt).lowercase()
        val dateTime = "$date ${formatter.atText} $time"
        val dateText = if (levelText != null) {
            val levelDescription = resources.getString(2132018390, levelUpProgress?.level, totalLevelUps)
            // The shown text puts the level after the date, while the spoken description adds a
            // separate level string after a comma.
            AccessibleText("$dateTime $levelText", "$dateTime, $levelDescription")
        } else {
            AccessibleText(dateTime, dateTime)
        }
        val header = QuizResultsHeaderViewState(quiz.mode.iconRes(), headerTitle, modeTitle, dateText)

        val correct = quiz.correctCount
        val total = quiz.incorrectCount + correct
        // A quiz with no answers gives 0/0, which is NaN. Every comparison below is then false, so
        // the lowest bands are chosen and scorePercent falls back to 0.
        val score = correct.toFloat() / total
        val metrics = state.globalQuestionMetrics
        // Mean share of correct answers across all users for these questions
        val averageScore = if (metrics.isNotEmpty()) {
            var sum = 0f
            for (metric in metrics) {
                // Null counts read as 0. A question nobody answered adds 0 but still counts in the
                // divisor, so metrics of 3 right/1 wrong and 0/0 average (0.75 + 0) / 2 = 0.375.
                val correctCount = metric.answeredCorrectlyCount?.toFloat() ?: 0f
                val answered = (metric.answeredIncorrectlyCount?.toFloat() ?: 0f) + correctCount
                sum += if (answered > 0f) correctCount / answered else 0f
            }
            sum / metrics.size
        } else {
            0f
        }
        // The thresholds are strict: 8 of 10 (0.8) gets the top band, 6 of 10 (0.6) the middle
        // one, and exactly 0.75 or 0.5 falls to the next lower band. The background and ring
        // colours use the same bands.
        val scoreColor = if (score > 0.75f) 2131100828 else if (score > 0.5f) 2131100832 else 2131100830
        val scoreBackgroundColor = if (score > 0.75f) 2131100827 else if (score > 0.5f) 2131100831 else 2131100829
        // The average keeps the first colour while it is below the score plus 0.01, and it is
        // highlighted from there up to the score plus 0.025. For a score of 0.6, an average of
        // 0.605 is plain, 0.62 is highlighted, and 0.7 takes the second colour without a
        // highlight.
        val threshold = score + 0.01f
        val averageColor = if (averageScore < threshold) 2131100765 else 2131100766
        val averageHighlightColor = if (averageScore >= threshold && averageScore <= score + 0.025f) {
            2131100764
        } else {
            android.R.color.transparent
        }
        // Rounded to the nearest whole percent, so 2 of 3 gives 67.
        val scorePercent = (if (score.isNaN()) 0 else (score * 100f).roundToInt()).toString()
        val questionsLabel = resources.getString(2132018554)
        val scoreText = AccessibleText("$correct / $total", "$correct ${formatter.scoreSeparator} $total $questionsLabel")
        val durationLabel = if (quiz.mode == ExamType.MOCK_EXAM) {
            resources.getString(2132018401)
        } else {
            resources.getString(2132018400)
        }
        val seconds = quiz.durationSeconds
        // Splits the stored seconds into hours, minutes and seconds, so 3725 gives 1, 2 and 5.
        // Zero or negative durations show as all zeros.
        val durationSpan = if (seconds > 0L) {
            TimeSpan((seconds / 3600).toInt(), (seconds % 3600 / 60).toInt(), (seconds % 60).toInt())
        } else {
            TimeSpan(0, 0, 0)
        }
        val durationText = formatter.formatDuration(durationSpan, durationLabel)
        val scoreRingColor = if (score > 0.75f) 2131100768 else if (score > 0.5f) 2131100773 else 2131100772
        // Level-up quizzes get 8 here, the same value the retake button takes when hidden; every
        // other mode gets 0.
        val averageVisibility = if (quiz.mode != ExamType.LEVEL_UP) 0 else 8
        // The rounded percentage carries the span and is followed by a space and the average
        // label; the same builder serves as both text and description.
        val averageBuilder = SpannableStringBuilder()
                .append("${(averageScore * 100f).roundToInt()}%", StyleSpan(1), 17)
                .append(' ')
                .append(formatter.averageLabel)
        val averageText = AccessibleText(averageBuilder, averageBuilder)
        // Integer division; a quiz with no answers gives 0. For 125 seconds over 4 answers it
        // gives 31 seconds, shown as 0 min 31 s.
        val secondsPerQuestion = if (quiz.answers.isEmpty()) 0L else quiz.durationSeconds / quiz.answers.size
        // The per-question time is split into minutes and seconds only, with no hour part and no
        // label.
        val perQuestionText = formatter.formatDuration(
                TimeSpan(0, (secondsPerQuestion / 60).toInt(), (secondsPerQuestion % 60).toInt()), null)
        val prefix = formatter.timePerQuestionPrefix
        val suffix = formatter.timePerQuestionSuffix
        val perQuestionBuilder = SpannableStringBuilder()
                .append(prefix)
                .append(' ')
                .append(perQuestionText.text, StyleSpan(1), 17)
                .append(' ')
                .append(suffix)
        // The spoken form uses the duration's content description instead of its styled text.
        val perQuestionDescription = "$prefix ${perQuestionText.contentDescription} $suffix"
        val timePerQuestionText = AccessibleText(perQuestionBuilder, perQuestionDescription)
        val scoreCard = QuizResultsStatsViewState(score, averageScore, scoreColor, scoreBackgroundColor, averageColor,
                averageHighlightColor, scorePercent, scoreText, durationLabel, durationText, scoreRingColor,
                averageVisibility, averageText, timePerQuestionText)

        // The community card is hidden once Got it has been stored, and it is always hidden for
        // level-up quizzes.
        val communityCardVisibility = if (state.communityCardIsVisible && mode != ExamType.LEVEL_UP) 0 else 8
        val questions = state.questionsAndAnswers
        // Mock exams, assignments and unknown modes never offer a retake.
        val retakeButtonVisibility = if (mode != ExamType.MOCK_EXAM && mode != ExamType.UNKNOWN && mode != ExamType.ASSIGNMENT) {
            // The retake button is hidden when any question is archived, unless the user has
            // premium access.
            if (!state.hasPremiumAccess && questions.any { it.question.isArchived }) 8 else 0
        } else {
            8
        }
        // Level-up quizzes use their own retake label.
        val retakeLabelRes = if (mode == ExamType.LEVEL_UP) 2132018028 else 2132018397
        // Each tab filters the same question list on its own, so a question that is both flagged
        // and incorrect appears in both tabs.
        val allRows = QuizResultsFormatter.toQuestionRows(questions)
        val correctRows = QuizResultsFormatter.toQuestionRows(questions.filter { it.answer.isCorrect })
        val incorrectRows = QuizResultsFormatter.toQuestionRows(questions.filter { !it.answer.isCorrect })
        val flaggedRows = QuizResultsFormatter.toQuestionRows(questions.filter { it.isFlagged })
        // An empty tab shows one placeholder row, but the counts passed below are the real row
        // counts, so such a tab reports 0. The All tab uses a different placeholder from the other
        // three.
        val allItems: List<Any> = if (allRows.isEmpty()) listOf(NoAnsweredQuestionsRow) else allRows
        val flaggedItems: List<Any> = if (flaggedRows.isEmpty()) listOf(NoTabQuestionsRow) else flaggedRows
        val incorrectItems: List<Any> = if (incorrectRows.isEmpty()) listOf(NoTabQuestionsRow) else incorrectRows
        val correctItems: List<Any> = if (correctRows.isEmpty()) listOf(NoTabQuestionsRow) else correctRows
        // Only mock exams get the breakdown; other modes pass null.
        val breakdown = if (mode == ExamType.MOCK_EXAM) {
            formatter.breakdownBuilder.build(questions.map { it.question }, questions.map { it.answer })
        } else {
            null
        }
        // Celebrates only a perfect result of at least 10 answers, seen straight after taking the
        // quiz. 10/10 qualifies, while 9/9 or a result reopened later does not.
        val showCelebration = state.openedFromQuiz && quiz.incorrectCount == 0 &&
                quiz.correctCount + quiz.incorrectCount >= 10
        val referralVisibility = if (state.showReferralCard) 0 else 8
        val tabsTitleRes = if (quiz.mode == ExamType.MOCK_EXAM) 2132018197 else 2132018396
        val tabsSubtitleRes = if (quiz.mode == ExamType.MOCK_EXAM) 2132018196 else 2132018394
        return QuizResultsViewState(header, scoreCard, communityCardVisibility, retakeButtonVisibility,
                retakeLabelRes, allItems, flaggedItems, incorrectItems, correctItems, allRows.size,
                flaggedRows.size, incorrectRows.size, correctRows.size, breakdown, showCelebration,
                referralVisibility, tabsTitleRes, tabsSubtitleRes)
    }

    // Inputs: the data the results follow and the taps, each folded into the state through
    // QuizResultsReducer (as QuizResultsPresenter joins them for the fragment).

    private val disposables = CompositeDisposable()

    /**
     * Throws if read before a state is set; init sets the first state, so this holds for every
     * call after construction.
     */
    fun currentState(): QuizResultsState = stateSource.value!!

    fun update(state: QuizResultsState) = setState(state)

    /**
     * Each action is applied to the latest state and the result replaces it, so actions take
     * effect one after another in arrival order.
     */
    private fun dispatch(action: QuizResultsAction) = update(QuizResultsReducer(this).apply(action, currentState()))

    /**
     * Follows the quiz's questions with their answers (a paid question locked unless open to this
     * user), the community's metrics of those questions, and premium access.
     */
    fun start() {
        // The serials are read once here, so later changes to the quiz's answers do not change the
        // metric filter.
        val serials = currentState().quiz.answers.map { it.questionSerial }
        // Premium access is recomputed on each purchase update and seeded with the current value,
        // so combineLatest can emit before any purchase change. Repeated values are dropped.
        val hasPremiumAccess = datastore.purchasedExamsUpdates.map { datastore.isPremiumExam() }
            .startWithItem(datastore.isPremiumExam()).distinctUntilChanged()
        val questionsAndAnswers = Observable.combineLatest(
            qotdSource.updates.startWithItem(Optional.empty()), datastore.metadataUpdates, hasPremiumAccess, AnswerStateBuilder(this)
        )
        val metrics = datastore.favoritesUpdates.map { all -> SetGlobalQuestionMetrics(all.filter { it.questionSerial in serials }) }
        // Every action from the three streams goes through dispatch, and the subscription is held
        // until onCleared().
        disposables.add(
            Observable.merge(questionsAndAnswers, metrics, hasPremiumAccess.map { SetPremiumAccess(it) }).subscribe { dispatch(it) }
        )
    }

    // What QuizResultsPresenter reads (the presenter's QuizResultsStateProvider is this view model):
    // the state's streams and the sources that start() follows.

    val state: Observable<QuizResultsState> get() = stateSource

    /**
     * Keeps only the items of the states stream that are QuizResultsViewState.
     */
    val viewStates: Observable<QuizResultsViewState> get() = states.ofType(QuizResultsViewState::class.java)

    // New taps only: the effect of the state already held (a question opened before) is not replayed to a
    // presenter that subscribes again when the results show anew, or it would open that question again.
    val tapEvents: Observable<Any> get() = effectSource.skip(1)

    val quizSession = QuizSession()

    val dataStore = ResultsDataStore()

    inner class QuizSession {
        // Emits the answers of each new state and skips repeats, so unrelated state changes do not
        // re-emit.
        val answers: Observable<List<Answer>> = stateSource.map { it.quiz.answers }.distinctUntilChanged()
    }

    /** The rows follow the question of the day (not locked) and the user's exam metadata (flags). */
    inner class ResultsDataStore {
        /**
         * Reads the serials from the current state on each update, unlike start(), which reads
         * them once.
         */
        val globalQuestionMetrics: Observable<List<GlobalQuestionMetric>> = datastore.favoritesUpdates.map { all ->
            val serials = currentState().quiz.answers.map { it.questionSerial }
            all.filter { it.questionSerial in serials }
        }
        val questions: Observable<Pair<Optional<Question>, UserExamMetadata>> = Observable.combineLatest(
            qotdSource.updates.startWithItem(Optional.empty()), datastore.metadataUpdates) { qotd, metadata -> qotd to metadata }
        val hasPremiumAccess: Observable<Boolean> = datastore.purchasedExamsUpdates.map { datastore.isPremiumExam() }
            .startWithItem(datastore.isPremiumExam()).distinctUntilChanged()
    }

    /** The answers are the state's quiz's, which AnswerStateBuilder reads. */
    @Suppress("UNUSED_PARAMETER")
    fun toQuestionsAndAnswers(answers: List<Answer>, questions: Pair<Optional<Question>, UserExamMetadata>,
                              hasPremiumAccess: Boolean): QuizResultsAction =
        AnswerStateBuilder(this).apply(questions.first, questions.second, hasPremiumAccess)

    /** The community card's "Got it" (kind 1 of the merged app/quiz/Dispatcher.kt): it stays hidden. */
    fun onGotItTapped(): QuizResultsAction {
        val prefs: SharedPreferences = appPreferences.prefs
        val editor = prefs.edit()
        // apply() writes in the background; init reads this key on the next launch, so the card
        // starts hidden from then on.
        editor.putBoolean("CommunityCardIsVisible", false)
        editor.apply()
        // The action is returned, not dispatched, so the caller must send it through the reducer
        // for the card to hide now.
        return DismissCommunityStatsCard
    }

    /**
     * The tap is stored as the state's tap event, which navigation() then reads.
     */
    fun onQuestionTapped(selection: QuestionRowSelectionAndTab) = dispatch(SetTapEvent(QuestionTapped(selection)))

    fun onRetakeTapped() = dispatch(SetTapEvent(RetakeQuizTapped))

    fun onCommunityCardDismissed() = dispatch(DismissCommunityStatsCard)

    fun onReferralCardDismissed() = dispatch(DismissReferralCard)

    /**
     * Ends the subscription made in start().
     */
    override fun onCleared() {
        disposables.dispose()
    }
}
