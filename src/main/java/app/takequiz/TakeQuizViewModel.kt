/*
 * Drives a quiz-taking screen as a one-way state loop: each user input or data update becomes a
 * TakeQuizAction, reduce folds it into a new TakeQuizState, and setState publishes the result.
 * From each published state, navigation picks at most one screen change and viewState builds
 * everything the screen draws. The init block builds the first state from the saved params, the
 * signed-in user and the selected exam; start then loads the questions and subscribes to metadata
 * and question-of-the-day streams on the io scheduler. Finishing goes through finalizeQuiz, while
 * onLeave keeps an unfinished quiz to resume unless firstLoad was cleared by finishing or
 * quitting. After init, every state change goes through the synchronized dispatch.
 */
package app.takequiz

import android.view.View
import androidx.lifecycle.SavedStateHandle
import app.account2.fetchDraleLorQuestions
import app.account2.fetchLevelUpQuizQuestions
import app.account2.fetchQuizQuestions
import app.account2.flagQuestion
import app.account2.saveInProgressQuiz
import app.account2.clearInProgressQuiz
import com.cyriro.android.api.common.Question
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.account2.ExamPreferences
import app.account2.UserDataStore
import app.common.BaseViewModel
import app.common2.DateTimeUtil
import app.core.model.BackupMode as AnswerCheckMode
import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.core.model.QuestionType
import app.events.EventRelay
import app.qotd.QotdSource
import quiz.state.AnswerIcon as AnswerCorrectness
import quiz.state.CheckboxState
import quiz.state.CommunityStatsState
import quiz.state.ExplanationCardState
import quiz.state.ExplanationState
import quiz.state.MultipleChoiceAnswerCard
import quiz.state.MultipleCorrectResponseAnswerCard
import quiz.state.PassageState as PassageContent
import quiz.state.ShowPassageState as PassageState
import quiz.state.CheckmarkBinding as QuestionViewStateMapper
import quiz.state.QuizQuestionViewState
import app.questiongrid.QuestionGridTab
import io.reactivex.rxjava3.core.Scheduler as IoScheduler
import app.screens.AnalyticsTracker
import app.screens.DraleLorStatsCalculator
import app.screens.ScreenName as UpgradeSource
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.takequiz.TakeQuizParams
import com.cyriro.android.util.AccessibleText
import kotlin.math.abs
import kotlin.math.roundToInt
import java.util.concurrent.TimeUnit

/**
 * The exam preferences are read only once, in init, to load the selected exam data; the other
 * dependencies are kept for loading, saving, analytics and the clock.
 */
class TakeQuizViewModel(
    savedStateHandle: SavedStateHandle,
    selectedExamData: ExamPreferences,
    private val mapper: SessionMapper,
    private val inProgressQuizStore: QuizSubmitter,
    internal val datastore: UserDataStore,
    private val qotdSource: QotdSource,
    private val analytics: AnalyticsTracker,
    private val currentDateTimeWrapper: DateTimeUtil,
    private val draleLorAnalyticsFactory: DraleLorStatsCalculator,
    private val ioScheduler: IoScheduler
) : BaseViewModel<TakeQuizState, TakeQuizViewState, TakeQuizNavigation>() {

    /**
     * Cleared by finalizeQuiz and onQuitConfirmed and never set back to true; while it is still
     * true, onLeave saves the quiz as the one in progress, so a finished or quit quiz is not
     * offered for resuming.
     */
    private var firstLoad = true
    private val mutableEvents = EventRelay<QuizEvent>()
    /**
     * Exposes the same relay the view model writes answer feedback to, so the screen can react to
     * one-off events such as whether a checked answer was right.
     */
    val events = mutableEvents
    private val mutableState = EventRelay<TakeQuizState>()
    val state = mutableState

    init {
        // A missing entry under the "Params" key throws during construction, so the screen has to
        // be opened with TakeQuizParams.
        val params = savedStateHandle.get<TakeQuizParams>("Params")
            ?: throw IllegalArgumentException("Params must be provided to TakeQuizFragment.")

        // Construction also fails without a signed-in user or a selected exam; the user id and the
        // exam data are copied into the state and are not read again by the code here.
        val userId = datastore.currentUser?.userId
            ?: throw IllegalArgumentException("You must be logged in to open TakeQuizFragment.")

        val selectedExamData = selectedExamData.loadExamData()
            ?: throw IllegalStateException("You cannot take a quiz with no selected exam. This should never happen...")

        // In review mode every answered question is marked finalized, so each answer shows its
        // result as if it had been checked; for example, answers for s1 and s3 give
        // finalizedQuestionSerials [s1, s3]. Otherwise a plain copy of the passed quiz is used.
        val quiz = if (params.reviewMode) {
            val q = params.quiz
            q.copy(finalizedQuestionSerials = q.answers.map { it.questionSerial })
        } else {
            params.quiz.copy()
        }

        // The mock exam entry is looked up by the quiz's draleLor objectId in the selected exam's
        // metadata; it stays null when the quiz has no id or no entry matches.
        val draleLorId = quiz.draleLor?.objectId
        val draleLor = draleLorId?.let { id ->
            datastore.selectedExamMetadata?.mockExams?.firstOrNull { id == it.objectId }
        }

        // Start events are logged only for a fresh question of the day or mock exam, not when one
        // is reviewed.
        if (!params.reviewMode) {
            when (quiz.mode) {
                ExamType.QOTD -> analytics.logActivityEvent()
                ExamType.MOCK_EXAM -> analytics.logActivityEvent()
                else -> {}
            }
        }

        analytics.trackScreenView("Quiz Activity")
        val today = currentDateTimeWrapper.today()

        // Every per-question map and list starts empty and the questions start NotLoaded; start
        // fills them in, so the screen shows placeholders until then.
        val s = TakeQuizState(
            params = params,
            userId = userId,
            currentDate = today,
            quiz = quiz,
            examData = selectedExamData,
            draleLor = draleLor,
            showPassageByQuestionSerial = emptyMap(),
            showExplanationByQuestionSerial = emptyMap(),
            flaggedQuestionSerials = emptyList(),
            hasViewedLastQuestion = false,
            takeQuizLoadingState = QuizStatus.Initial,
            showCommunityStats = false,
            hasPremiumAccess = false,
            selectedQuestionGridTab = QuestionGridTab.ALL,
            hasSubmittedQuiz = false,
            qotd = null,
            loadedQuestions = QuestionsState.NotLoaded,
            motivationalMomentSerial = null,
            levelUpProgress = null
        )
        setState(s)
    }

    /**
     * Returns a copy of state with the one action applied; callers publish the result through
     * dispatch, which holds the lock while this runs.
     */
    fun reduce(action: TakeQuizAction, state: TakeQuizState): TakeQuizState = when (action) {
        is TakeQuizAction.SetQuiz -> {
            val q0 = state.quiz
            val q1 = action.quiz

            val q0AnswerCount = q0.countAnsweredQuestions()
            val q1AnswerCount = q1.countAnsweredQuestions()

            val selectedIndex = q1.selectedQuestionIndex
            // The level-up motivational moment is set on the change that brings the answered count
            // to exactly five, using the last entry of finalizedQuestionSerials. It is kept while
            // the selected index stays the same and is cleared once the user moves to another
            // question. For example, answers going from 4 to 5 store that serial; moving on from
            // index 4 to 5 then clears it. Review mode and all other modes always clear it.
            val levelSubjectName = if (!state.params.reviewMode && q1.mode == ExamType.LEVEL_UP) {
                when {
                    q1AnswerCount == 5 && q0AnswerCount < q1AnswerCount -> q1.finalizedQuestionSerials.last()
                    q0.selectedQuestionIndex == selectedIndex -> state.motivationalMomentSerial
                    else -> null
                }
            } else {
                null
            }

            // Once true it stays true, so the submit button can appear after the user has reached
            // the last question even if they go back; the index is compared with the question
            // count of the state before this action.
            val hasViewedLastQuestion = state.hasViewedLastQuestion || selectedIndex == state.quiz.questionSerials.size - 1

            state.copy(
                quiz = action.quiz,
                hasViewedLastQuestion = hasViewedLastQuestion,
                motivationalMomentSerial = levelSubjectName
            )
        }
        is TakeQuizAction.SetFlaggedQuestionSerials -> {
            // The flag list from the metadata replaces the local list whole, so flags change only
            // when the metadata stream reports them.
            state.copy(flaggedQuestionSerials = action.serials)
        }
        is TakeQuizAction.SetQuizStatus -> {
            // Saved and Finished also replace the quiz with the one carried in the status. Saved
            // marks the quiz submitted only when its flag says so, Finished always does, and
            // Exiting resets the grid tab to ALL.
            when (val status = action.status) {
                is QuizStatus.Saved -> state.copy(
                    quiz = status.quiz,
                    takeQuizLoadingState = status,
                    hasSubmittedQuiz = status.isSubmitted
                )
                is QuizStatus.Finished -> state.copy(
                    quiz = status.quiz,
                    takeQuizLoadingState = status,
                    hasSubmittedQuiz = true
                )
                is QuizStatus.Exiting -> state.copy(
                    takeQuizLoadingState = status,
                    selectedQuestionGridTab = QuestionGridTab.ALL
                )
                else -> state.copy(takeQuizLoadingState = status)
            }
        }
        is TakeQuizAction.SetShowCommunityStats -> {
            state.copy(showCommunityStats = action.show)
        }
        is TakeQuizAction.SetHasPremiumAccess -> {
            state.copy(hasPremiumAccess = action.hasAccess)
        }
        is TakeQuizAction.SetShowPassage -> {
            // Adding the pair replaces any earlier entry for the same serial, so each question
            // keeps only its latest passage visibility.
            state.copy(showPassageByQuestionSerial = state.showPassageByQuestionSerial + (action.questionSerial to action.show))
        }
        is TakeQuizAction.SetShowExplanation -> {
            // Uses the same per-serial replacement as the passage map.
            state.copy(showExplanationByQuestionSerial = state.showExplanationByQuestionSerial + (action.questionSerial to action.show))
        }
        is TakeQuizAction.SetQuestionGridTab -> {
            state.copy(selectedQuestionGridTab = action.tab)
        }
        is TakeQuizAction.SetQotd -> {
            state.copy(qotd = action.question)
        }
        is TakeQuizAction.SetQuestions -> {
            val loaded = action.questions
            // Keep the quiz's question order in line with the order the questions were loaded in
            val quiz = if (loaded is QuestionsLoaded) {
                state.quiz.copy(questionSerials = loaded.questionData.map { it.question.serial })
            } else {
                state.quiz
            }
            state.copy(quiz = quiz, loadedQuestions = action.questions)
        }
        is TakeQuizAction.SetLevelUpProgress -> {
            state.copy(levelUpProgress = action.progress)
        }
    }

    /**
     * Builds the finished copy of the quiz. Answers are rebuilt in questionSerials order and each
     * kept answer's question is finalized; then the counts and finish time are set, analytics are
     * sent, the stored in-progress quiz is cleared and the result is handed to the submitter.
     * Example: a timed quiz with serials [s1, s2, s3] and answers for s1 (correct) and s3 (wrong)
     * gives answers [s1, s3], correctCount 1 and incorrectCount 1. As a mock exam, the same quiz
     * gets a third, incorrect answer for s2 with no choices, so incorrectCount is 2.
     */
    fun finalizeQuiz(quiz: Quiz): Quiz {
        val finishedQuiz = quiz.copy()
        val answers = quiz.questionSerials.mapNotNull { serial ->
            var answer = quiz.answers.firstOrNull { it.questionSerial == serial }
            // Unanswered mock exam questions are recorded as incorrect
            if (answer == null && quiz.mode == ExamType.MOCK_EXAM) {
                answer = Answer(false, emptySet(), serial)
            }
            if (answer != null) {
                finishedQuiz.finalizeQuestion(serial)
            }
            answer
        }
        finishedQuiz.answers = answers
        finishedQuiz.correctCount = answers.count { it.isCorrect }
        finishedQuiz.incorrectCount = finishedQuiz.answers.count { !it.isCorrect }
        // createdAt is overwritten with the finish time.
        finishedQuiz.createdAt = currentDateTimeWrapper.now()
        // Mock exams also report their finish, with true passed to the stats builder; every mode
        // then logs completion with the answer count and the whole seconds spent.
        if (finishedQuiz.mode == ExamType.MOCK_EXAM) {
            val event = DraleLorStatsCalculator.buildDraleLorFinishedParams(draleLorAnalyticsFactory, finishedQuiz, true)
            AnalyticsTracker.trackDraleLorFinished(event)
        }
        analytics.logActivityCompleted(
            finishedQuiz.mode.analyticsName(),
            finishedQuiz.answers.size,
            finishedQuiz.durationSeconds.toInt()
        )
        datastore.clearInProgressQuiz()
        // Clearing firstLoad keeps onLeave from saving this quiz again as one in progress; the
        // stored in-progress quiz was cleared just before this.
        firstLoad = false
        inProgressQuizStore.save(finishedQuiz, false)
        return finishedQuiz
    }

    /**
     * The checks run in a fixed order and the first match wins: a break beats everything, then an
     * expired, unsubmitted mock exam, then the loading status. Statuses that need no move, such as
     * Idle, a finished question of the day, or a quit request with nothing left to answer, fall
     * through to None. A quit request in review or for a question of the day also falls through.
     * Any status without its own branch, such as Initial or Exiting, closes the screen.
     */
    override fun navigation(state: TakeQuizState): TakeQuizNavigation {
        val quiz = state.quiz
        if (quiz.isOnBreak) {
            return TakeQuizNavigation.ShowBreak
        }
        val hasSubmittedQuiz = state.hasSubmittedQuiz
        if (quiz.mode == ExamType.MOCK_EXAM && quiz.isTimeUp() && !hasSubmittedQuiz) {
            return TakeQuizNavigation.DraleLorTimeExpired
        }
        when (val status = state.takeQuizLoadingState) {
            QuizStatus.Idle -> Unit
            is QuizStatus.Finished -> {
                val finishedQuiz = status.quiz
                when (finishedQuiz.mode) {
                    ExamType.QOTD -> Unit
                    ExamType.MOCK_EXAM -> return TakeQuizNavigation.GoToDraleLorScoringScreen(finishedQuiz)
                    // The level-up result screen gets the quiz with the latest progress from the
                    // metadata stream attached.
                    ExamType.LEVEL_UP -> return TakeQuizNavigation.GoToLevelUpScoringScreen(
                        finishedQuiz.copy(levelUpProgress = state.levelUpProgress)
                    )
                    else -> return TakeQuizNavigation.GoToQuizResults(finishedQuiz)
                }
            }
            is QuizStatus.Saved -> {
                // A saved question of the day always closes. For other modes, a submitted quiz
                // goes to its results. An unsubmitted quiz that still has time and is not ready to
                // submit asks about the unanswered questions. An unsubmitted mock exam that passes
                // that check asks for confirmation, and anything else closes.
                val savedQuiz = status.quiz
                val savedMode = savedQuiz.mode
                if (savedMode != ExamType.QOTD) {
                    if (hasSubmittedQuiz) {
                        if (savedMode == ExamType.LEVEL_UP) {
                            return TakeQuizNavigation.GoToLevelUpScoringScreen(
                                savedQuiz.copy(levelUpProgress = state.levelUpProgress)
                            )
                        }
                        return TakeQuizNavigation.GoToQuizResults(savedQuiz)
                    }
                    if (!savedQuiz.isTimeUp() && !quiz.isReadyToSubmit()) {
                        return TakeQuizNavigation.ShowIncompleteQuizDialog(
                            savedQuiz.unansweredCount(),
                            savedQuiz.questionSerials.size,
                            savedQuiz.mode
                        )
                    }
                    if (savedQuiz.mode == ExamType.MOCK_EXAM) {
                        return TakeQuizNavigation.ConfirmDraleLorSubmission
                    }
                }
                return TakeQuizNavigation.Close
            }
            // A quit asks for confirmation only when questions are still unanswered, outside
            // review and the question of the day. A timed quiz still on the clock gets its own
            // dialog, while a timed quiz whose time is up uses the general one.
            QuizStatus.QuitRequested -> {
                val unansweredCount = quiz.unansweredCount()
                if (unansweredCount != 0) {
                    val mode = quiz.mode
                    if (mode != ExamType.QOTD && !state.params.reviewMode) {
                        if (mode == ExamType.TIMED && !quiz.isTimeUp()) {
                            return TakeQuizNavigation.ShowQuitTimedQuizDialog(unansweredCount)
                        }
                        return TakeQuizNavigation.ShowQuitQuizDialog(
                            unansweredCount,
                            quiz.questionSerials.size,
                            quiz.mode
                        )
                    }
                }
            }
            // The plan screen is opened with question review as its source.
            QuizStatus.UpgradeRequired -> {
                val params = ChoosePlanParams(state.examData, UpgradeSource.QUESTION_REVIEW)
                return TakeQuizNavigation.ShowSelectSubscription(params)
            }
            else -> return TakeQuizNavigation.Close
        }
        return TakeQuizNavigation.None
    }

    /**
     * Maps the state to everything the screen draws: the header, one view state per question (or
     * placeholders while questions load), the submit button, the footer and the question grid.
     */
    override fun viewState(state: TakeQuizState): TakeQuizViewState {
        val quiz = state.quiz
        val questionSerials = quiz.questionSerials
        val selectedIndex = quiz.selectedQuestionIndex
        val selectedSerial = questionSerials.getOrNull(selectedIndex)
        val loadedQuestions = state.loadedQuestions
        val isLoaded = loadedQuestions is QuestionsLoaded
        // Moving forward needs loaded questions, a selected question that is not the last one, and
        // time left.
        val canGoForward = isLoaded && selectedSerial != null &&
            questionSerials.indexOf(selectedSerial) < questionSerials.size - 1 && !quiz.isTimeUp()

        val mode = quiz.mode
        val params = state.params
        val reviewMode = params.reviewMode
        // && binds tighter than ||, so the header is VISIBLE only outside review for modes other
        // than question of the day, timed and mock exam. It is GONE in review for every mode but
        // question of the day, and INVISIBLE otherwise, which keeps its space.
        val headerVisibility = if (mode != ExamType.QOTD && (mode != ExamType.TIMED && mode != ExamType.MOCK_EXAM || params.reviewMode)) {
            if (params.reviewMode) View.GONE else View.VISIBLE
        } else {
            View.INVISIBLE
        }

        // In review the toolbar shows a 1-based position, such as "3 / 10" for index 2 of 10
        // questions, and the same two numbers go into a string resource for the accessible
        // description; a missing review title becomes an empty string.
        val reviewTitle = if (params.reviewMode && mode != ExamType.QOTD) {
            val title = params.reviewModeTitle ?: ""
            val number = selectedIndex + 1
            val total = questionSerials.size
            val progressText = "$number / $total"
            val progressDescription = mapper.resources.getString(2132018430, number, total)
            ReviewModeToolbarState(title, AccessibleText(progressText, progressDescription))
        } else {
            null
        }

        // A timer is built only for timed and mock-exam quizzes, and only once questions have
        // loaded and outside review.
        val timerState = if (isLoaded && !reviewMode) {
            if (mode == ExamType.TIMED || mode == ExamType.MOCK_EXAM) {
                val timeLimitSeconds = quiz.timeLimitMinutes * 60
                val remainingSeconds = timeLimitSeconds - quiz.durationSeconds
                val warningSeconds = quiz.examTimeBucket * 60
                val iconRes: Int
                val colorRes: Int
                // Warning styling applies when the remaining time is under examTimeBucket minutes
                // and either time is left or extra time is not allowed. Example: a 60-minute limit
                // is 3600 s; after 3400 s, 200 s remain, which is under a 5-minute bucket of 300
                // s, so the warning colour and icon are used. In overtime with extra time allowed,
                // the normal styling returns.
                if ((remainingSeconds >= 0L || !quiz.allowExtraTime) && remainingSeconds < warningSeconds) {
                    colorRes = 2131100799
                    iconRes = 2131231069
                } else {
                    iconRes = 2131231034
                    colorRes = 2131100969
                }
                // A quiz whose time is up shows all zeros; otherwise the remaining time is split
                // into hours, minutes and seconds, with minutes and seconds padded to two digits.
                val timerText = if (mode != ExamType.TIMED && mode != ExamType.MOCK_EXAM) {
                    ""
                } else if (quiz.isTimeUp()) {
                    "0:00:00"
                } else {
                    // Kotlin division and remainder truncate toward zero, so in overtime every
                    // part is zero or negative and abs gives its size. Example: 3725 s left gives
                    // "1:02:05"; -65 s gives 0 hours, -65 / 60 = -1 minute and -5 seconds, shown
                    // as "+0:01:05". The overtime text is reached only when isTimeUp() is false.
                    val secondsLeft = timeLimitSeconds - quiz.durationSeconds
                    val hours = abs(secondsLeft / 3600).toInt()
                    val minutes = abs(secondsLeft % 3600 / 60).toInt()
                    val seconds = abs(secondsLeft % 60).toInt()
                    val minutesText = if (minutes > 9) minutes.toString() else "0$minutes"
                    val secondsText = if (seconds > 9) seconds.toString() else "0$seconds"
                    // Overtime is shown with a leading plus sign
                    if (secondsLeft < 0L) {
                        "+$hours:$minutesText:$secondsText"
                    } else {
                        "$hours:$minutesText:$secondsText"
                    }
                }
                TimerState(timerText, colorRes, iconRes)
            } else {
                null
            }
        } else {
            null
        }

        val header = HeaderState(headerVisibility, reviewTitle, timerState)
        val answerCheckMode = quiz.submitAnswersMode
        val qotd = state.qotd
        val hasPremiumAccess = state.hasPremiumAccess
        val today = state.currentDate
        val questionMapper = mapper.questionViewStateMapper

        // One view state is built per loaded question, in loaded order; answers, visibility flags
        // and finalization are matched to each question by serial, not by position.
        val questionStates = if (loadedQuestions is QuestionsLoaded) {
            loadedQuestions.questionData.mapIndexed { index, loadedQuestion ->
                val serial = loadedQuestion.question.serial
                val answer = quiz.answers.firstOrNull { it.questionSerial == serial }
                val total = loadedQuestions.questionData.size
                val isPassageShown = state.showPassageByQuestionSerial[serial] == true
                val isExplanationShown = state.showExplanationByQuestionSerial[serial] == true
                val hideReferences = state.examData.hideReferences
                val isFinalized = quiz.finalizedQuestionSerials.contains(serial)
                // The header gets the question's 1-based position and the total number of loaded
                // questions.
                val questionHeader = questionMapper.buildHeader(reviewMode, quiz, loadedQuestion, today, index + 1, total)
                val question = loadedQuestion.question
                val passageText = question.passage ?: ""
                val passageAccessibleText = AccessibleText(passageText, question.passageAccessibleText)
                val examPreferences = questionMapper.examPreferences
                val passageImage = question.passageImage

                // A question with neither passage text nor an image gets no passage section. The
                // title depends on whether the passage has text, an image or both, and on whether
                // it is expanded; the icon changes only for an image-only passage. The content
                // itself is built only while the passage is expanded.
                val passage = if (passageText.isEmpty() && passageImage == null) {
                    null
                } else {
                    val hasPassageText = passageText.isNotEmpty()
                    var passageIconRes = 2131231036
                    val passageTitleRes: Int
                    if (hasPassageText && passageImage != null) {
                        passageTitleRes = if (isPassageShown) 2132018372 else 2132018383
                    } else if (passageImage != null) {
                        passageTitleRes = if (isPassageShown) 2132018370 else 2132018381
                        passageIconRes = 2131231035
                    } else {
                        passageTitleRes = if (isPassageShown) 2132018371 else 2132018382
                    }
                    val chevronRes = if (isPassageShown) 2131230994 else 2131230993
                    val content = if (isPassageShown) {
                        // The image URL is made absolute by putting the exam's content URL in
                        // front of it; an image with no URL is passed on unchanged.
                        val imageUrl = passageImage?.url?.let { examPreferences.contentUrl + it }
                        val image = imageUrl?.let { passageImage?.copy(url = it) } ?: passageImage
                        PassageContent(passageAccessibleText, image)
                    } else {
                        null
                    }
                    PassageState(passageTitleRes, passageIconRes, chevronRes, content)
                }

                val type = question.type
                val showCommunityStats = state.showCommunityStats
                val references = question.referencesText
                val explanationImage = question.explanationImage
                val explanationAccessibleText = question.explanationAccessibleText
                val explanation = question.explanation
                val metric = loadedQuestion.globalQuestionMetric
                val labels = questionMapper.choiceLabels
                val choices = loadedQuestion.answerChoices

                // Each choice card comes from the choice, the answer's selected ids and whether
                // the question is finalized; any question type other than the two handled ones
                // throws.
                val choiceStates = when (type) {
                    QuestionType.MULTIPLE_CHOICE -> {
                        val eliminatedChoices = quiz.crossedOutAnswerChoices[serial] ?: emptySet()
                        val selectedChoices = answer?.selectedChoices ?: emptySet()
                        choices.map { choice ->
                            val quizMode = quiz.mode
                            val choiceId = choice.id
                            val isSelected = selectedChoices.contains(choiceId)
                            val isCorrect = choice.isCorrect
                            val highlightCorrect = isExplanationShown && isCorrect
                            // A mock exam question reviewed with nothing selected counts as
                            // skipped: its correct choice gets a result icon, but no choice is
                            // highlighted.
                            val isSkippedDraleLorReview = quizMode == ExamType.MOCK_EXAM && reviewMode && selectedChoices.isEmpty()
                            val correctness = if (isCorrect) AnswerCorrectness.CORRECT else AnswerCorrectness.INCORRECT
                            // Result icons are hidden while community stats show. Otherwise they
                            // mark the selected choice of a finalized question, or the correct
                            // choice of a skipped mock exam question in review.
                            val showResultIcon = !showCommunityStats &&
                                (isSkippedDraleLorReview && isCorrect || isFinalized && isSelected)
                            val isRevealedCorrect = isFinalized && isCorrect
                            val explanationText = if (isCorrect) AccessibleText(explanation, explanationAccessibleText) else null
                            val choiceImage = if (isCorrect) explanationImage else null
                            val choiceReferences = if (!hideReferences && isCorrect && references.length > 0) references else null
                            // Before finalization only the selected choice is highlighted; after
                            // it, the correct choice is highlighted too.
                            val isHighlighted = !isSkippedDraleLorReview && (isSelected || isFinalized && isCorrect)
                            // The border uses one resource for a selection that is still open;
                            // every other choice gets the correct or incorrect resource by its own
                            // correctness, whether selected or not.
                            val borderColorRes = if (!isFinalized && isSelected) {
                                2131100750
                            } else if (isCorrect) {
                                2131100842
                            } else {
                                2131100845
                            }

                            // Percentages start from the question's overall correct and incorrect
                            // totals. When per-choice counts exist, the correct count is
                            // recomputed from the entries whose keys match and the total from all
                            // entries. Only these recomputed counts feed otherAnswerCount, while
                            // correctPercent and incorrectPercent keep the overall totals.
                            var correctAnswerCount = metric.answeredCorrectlyCount ?: 0
                            var totalAnswerCount = (metric.answeredIncorrectlyCount ?: 0) + correctAnswerCount
                            val correctPercent = if (totalAnswerCount > 0) correctAnswerCount * 100.0f / totalAnswerCount else 0.0f
                            val incorrectPercent = if (totalAnswerCount > 0) 100.0f - correctPercent else 0.0f
                            // Correct choices have ids starting with "a"
                            metric.choiceStats?.let { counts ->
                                correctAnswerCount = counts
                                    .filter { it.key.startsWith("a", ignoreCase = true) }
                                    .map { it.value.toInt() }
                                    .sum()
                            }
                            metric.choiceStats?.let { counts ->
                                totalAnswerCount = counts.map { it.value.toInt() }.sum()
                            }
                            val otherAnswerCount = totalAnswerCount - correctAnswerCount

                            // A correct choice shows the rounded correct share. A wrong choice
                            // gets its part of the incorrect share in proportion to its count
                            // among wrong answers, or an equal split among the wrong choices when
                            // no wrong answers were counted. Example: 30 correct and 10 incorrect
                            // give 75% and 25%; with choice counts a1=30, b=6 and c=4, choice b
                            // shows 25 × 6 / 10 = 15%.
                            val allChoices = question.choices
                            val matchingChoice = allChoices.firstOrNull { it.id == choiceId }
                            val percent = if (matchingChoice != null && matchingChoice.isCorrect) {
                                correctPercent.roundToInt()
                            } else if (otherAnswerCount == 0) {
                                val correctChoices = allChoices.filter { it.isCorrect }
                                (incorrectPercent / (allChoices.size - correctChoices.size)).roundToInt()
                            } else {
                                val choiceAnswerCount = metric.choiceStats?.get(choiceId)?.toFloat() ?: 0.0f
                                (incorrectPercent * choiceAnswerCount / otherAnswerCount).roundToInt()
                            }
                            val percentText = "$percent%"
                            val percentColorRes = if (isCorrect) 2131100842 else if (isSelected) 2131100845 else 2131099688
                            // A crossed-out correct choice stops looking eliminated once the
                            // question is finalized, so the correct answer is not shown crossed
                            // out after checking.
                            val isEliminated = eliminatedChoices.contains(choiceId) && (!isFinalized || !isCorrect)
                            val textColorRes = if (isEliminated) 2131099686 else 2131100721

                            // The accessible description is built from the correctness label (only
                            // once finalized), the choice text, the eliminated label and the
                            // community percentage, in that order, joined with the default ", "
                            // separator.
                            val descriptionParts = ArrayList<String>()
                            if (isFinalized) {
                                if (isCorrect) {
                                    descriptionParts.add(labels.correct)
                                } else {
                                    descriptionParts.add(labels.incorrect)
                                }
                            }
                            descriptionParts.add(choice.text)
                            if (isEliminated) {
                                descriptionParts.add(labels.eliminated)
                            }
                            if (showCommunityStats) {
                                descriptionParts.add(labels.resources.getString(2132018361, percentText))
                            }
                            val description = descriptionParts.joinToString()
                            val imageBaseUrl = labels.examPreferences.contentUrl
                            MultipleChoiceAnswerCard(
                                choice, correctness, showResultIcon, isRevealedCorrect, highlightCorrect,
                                explanationText, choiceImage, choiceReferences, isHighlighted, borderColorRes,
                                showCommunityStats, percentText, percent, percentColorRes, textColorRes,
                                isEliminated, description, isSelected, imageUrlPrefix = imageBaseUrl
                            )
                        }
                    }
                    // Multiple-correct choices are judged one by one: once finalized, a selected
                    // wrong choice and an unselected correct choice are both wrong, and crossing
                    // out no longer applies.
                    QuestionType.MULTIPLE_CORRECT_RESPONSE -> {
                        val eliminatedChoices = quiz.crossedOutAnswerChoices[serial] ?: emptySet()
                        val selectedChoices = answer?.selectedChoices ?: emptySet()
                        choices.map { choice ->
                            val choiceId = choice.id
                            val isSelected = selectedChoices.contains(choiceId)
                            val isEliminated = !isFinalized && eliminatedChoices.contains(choiceId)
                            val isCorrect = choice.isCorrect
                            val isMissedCorrect = isFinalized && !isSelected && isCorrect
                            val isWrong = isFinalized && (isSelected && !isCorrect || !isSelected && isCorrect)
                            val isPendingSelection = !isFinalized && isSelected
                            val backgroundRes = if (isFinalized && !isCorrect) 2131100604 else 2131100603
                            // The border starts from finalization, selection and correctness; for
                            // a missed correct choice it is replaced in the checkbox step below.
                            var borderRes = if (!isFinalized) {
                                2131100607
                            } else if (!isSelected) {
                                2131100606
                            } else if (isCorrect) {
                                2131100842
                            } else {
                                2131100605
                            }
                            val textColorRes = if (isFinalized && !isCorrect) {
                                2131100609
                            } else if (isEliminated) {
                                2131099686
                            } else {
                                2131100721
                            }
                            // The text is struck through for a choice eliminated before
                            // finalization, or for any wrong choice after it.
                            val isStruckThrough = isEliminated || isFinalized && !isCorrect

                            val descriptionParts = ArrayList<String>()
                            if (isFinalized) {
                                if (isCorrect) {
                                    descriptionParts.add(labels.correct)
                                } else {
                                    descriptionParts.add(labels.incorrect)
                                }
                            }
                            descriptionParts.add(choice.text)
                            if (isEliminated) {
                                descriptionParts.add(labels.eliminated)
                            }
                            val description = descriptionParts.joinToString()

                            // Checkbox states are tested in order: a selected wrong choice after
                            // finalization, any other selected choice, a missed correct choice
                            // after finalization, then unchecked. Example: after checking, with a
                            // and c correct and a and b selected, b is SELECTED_INCORRECT, a is
                            // SELECTED and c is CHECKED_NOT_SELECTED_INCORRECT.
                            val checkboxState = if (isSelected && !isCorrect && isFinalized) {
                                CheckboxState.SELECTED_INCORRECT
                            } else if (isSelected) {
                                CheckboxState.SELECTED
                            } else if (!isSelected && isFinalized && isCorrect) {
                                CheckboxState.CHECKED_NOT_SELECTED_INCORRECT
                            } else {
                                CheckboxState.NOT_CHECKED
                            }
                            val checkboxBackgroundRes: Int
                            val checkboxBorderRes: Int
                            // Only a missed correct choice overrides the card border and gets a
                            // checkbox border of its own; every other state reuses the card border
                            // for the checkbox.
                            if (checkboxState == CheckboxState.CHECKED_NOT_SELECTED_INCORRECT) {
                                checkboxBackgroundRes = 2131100608
                                borderRes = 2131099876
                                checkboxBorderRes = 2131099797
                            } else {
                                checkboxBackgroundRes = if (checkboxState == CheckboxState.SELECTED) 2131099796 else 2131100969
                                checkboxBorderRes = borderRes
                            }
                            MultipleCorrectResponseAnswerCard(
                                choice, isMissedCorrect, isWrong, isPendingSelection, isSelected, backgroundRes,
                                borderRes, textColorRes, isStruckThrough, description, checkboxState,
                                checkboxBorderRes, checkboxBackgroundRes
                            )
                        }
                    }
                    else -> throw IllegalArgumentException("Unknown question type")
                }

                // A question is locked only in review, when it is not free, the user lacks premium
                // access and it is not the current question of the day; outside review every
                // question is unlocked.
                val isUnlocked = !(reviewMode && !question.isFree && !hasPremiumAccess && qotd?.serial != serial)
                // Multiple-correct questions can always be checked; single-choice ones only when
                // answers are checked manually.
                val isCheckable = type == QuestionType.MULTIPLE_CORRECT_RESPONSE || answerCheckMode == AnswerCheckMode.MANUAL
                val isPracticeMode = quiz.mode != ExamType.QOTD && quiz.mode != ExamType.MOCK_EXAM
                val isAsIGo = quiz.showAnswersMode == ExplanationTiming.AS_I_GO
                // The check button shows for a checkable, unfinalized question in a practice mode
                // (neither question of the day nor mock exam) with explanations shown as-I-go; it
                // is enabled only once at least one choice is selected.
                val showCheckButton = isCheckable && !isFinalized && isPracticeMode && isAsIGo
                val hasSelection = !(answer?.selectedChoices).isNullOrEmpty()
                val isCheckButtonEnabled = isCheckable && !isFinalized && isPracticeMode && isAsIGo && hasSelection
                // Next shows after a manually checked answer is finalized in a practice mode,
                // outside review, while a later question exists and time remains.
                val showNextButton = !reviewMode && answerCheckMode == AnswerCheckMode.MANUAL && isFinalized &&
                    isPracticeMode && canGoForward
                val showExplanationSection = QuestionViewStateMapper.shouldShowExplanation(
                    reviewMode, quiz, loadedQuestion, isFinalized, answer
                )
                val resultColorRes = if (answer != null && answer.isCorrect) 2131100842 else 2131100845

                // The separate explanation card is built only for multiple-correct questions when
                // shouldShowExplanation says no. Its result text tells apart a correct answer, a
                // wrong answer with choices and an answer with no choices; its explanation body
                // appears only while toggled on.
                val explanationCard = if (
                    !QuestionViewStateMapper.shouldShowExplanation(reviewMode, quiz, loadedQuestion, isFinalized, answer) &&
                    type == QuestionType.MULTIPLE_CORRECT_RESPONSE
                ) {
                    val resultIconRes = if (answer != null && answer.isCorrect) 2131230986 else 2131230988
                    val resultTintRes = if (answer != null && answer.isCorrect) 2131100842 else 2131100845
                    val resultTextRes = if (answer != null && answer.isCorrect) {
                        2132017392
                    } else if (!(answer?.selectedChoices).isNullOrEmpty()) {
                        2132017537
                    } else {
                        2132018729
                    }
                    val explanationState = if (isExplanationShown) {
                        val explanationReferences = if (!hideReferences && references.length != 0) references else null
                        val explanationImageUrl = if (explanationImage != null) {
                            examPreferences.contentUrl + explanationImage.url
                        } else {
                            null
                        }
                        ExplanationState(
                            AccessibleText(explanation, explanationAccessibleText),
                            explanationImage,
                            explanationReferences,
                            explanationImageUrl
                        )
                    } else {
                        null
                    }
                    ExplanationCardState(resultIconRes, resultTintRes, resultTextRes, explanationState)
                } else {
                    null
                }

                // Community stats use the question's overall correct and incorrect totals.
                // Example: 30 correct out of 40 gives "40" and "75%"; no answers give "0" and
                // "0%".
                val communityStats = if (!showCommunityStats) {
                    null
                } else {
                    val correctAnswerCount = metric.answeredCorrectlyCount ?: 0
                    val totalAnswerCount = (metric.answeredIncorrectlyCount ?: 0) + correctAnswerCount
                    val correctPercentText = if (totalAnswerCount == 0) {
                        "0%"
                    } else {
                        "${(correctAnswerCount * 100.0f / totalAnswerCount).roundToInt()}%"
                    }
                    CommunityStatsState(totalAnswerCount.toString(), correctPercentText)
                }

                val showReviewHeader = reviewMode && quiz.mode != ExamType.QOTD
                // Flags a single-choice question of a reviewed mock exam that was left without a
                // selection.
                val isUnansweredDraleLorQuestion = if (
                    reviewMode && type == QuestionType.MULTIPLE_CHOICE && quiz.mode == ExamType.MOCK_EXAM
                ) {
                    (answer?.selectedChoices).isNullOrEmpty()
                } else {
                    false
                }
                // Only the question that reduce stored as the motivational moment is marked.
                val isLevelUpQuestion = state.motivationalMomentSerial == serial
                QuizQuestionViewState(
                    question.serial, questionHeader, passage, choiceStates, isUnlocked, showCheckButton,
                    isCheckButtonEnabled, showNextButton, showExplanationSection, resultColorRes, explanationCard,
                    communityStats, showReviewHeader, isUnansweredDraleLorQuestion, false, false,
                    2132018336, 2132018334, isLevelUpQuestion
                )
            }
        } else {
            // Placeholders follow the mode of the quiz passed in the params. Mock exams and
            // level-up quizzes show a single placeholder, and other modes show one per requested
            // question, or none when there is no request. Each placeholder shows loading or
            // failure from the question state.
            when (params.quiz.mode) {
                ExamType.MOCK_EXAM -> {
                    val sectionCount = 1
                    val isLoading = loadedQuestions == QuestionsState.Loading
                    val isFailed = loadedQuestions == QuestionsState.Failed
                    listOf(
                        questionMapper.buildPlaceholder(params.reviewMode, state.quiz, state.currentDate, 1, sectionCount, isLoading, isFailed)
                    )
                }
                ExamType.LEVEL_UP -> {
                    val isLoading = loadedQuestions == QuestionsState.Loading
                    val isFailed = loadedQuestions == QuestionsState.Failed
                    listOf(
                        questionMapper.buildPlaceholder(params.reviewMode, state.quiz, state.currentDate, 1, 1, isLoading, isFailed)
                    )
                }
                else -> {
                    val request = params.fetchQuizQuestionsRequest
                    if (request != null) {
                        (0 until request.questionCount).map { index ->
                            val isLoading = loadedQuestions == QuestionsState.Loading
                            val isFailed = loadedQuestions == QuestionsState.Failed
                            questionMapper.buildPlaceholder(
                                params.reviewMode, state.quiz, state.currentDate, index + 1, request.questionCount, isLoading, isFailed
                            )
                        }
                    } else {
                        emptyList()
                    }
                }
            }
        }

        val currentMode = quiz.mode
        val isComplete = quiz.isReadyToSubmit()
        // The submit button appears once the quiz is ready to submit, once a quiz other than
        // question of the day has reached its last question, or when time is up, and never in
        // review. An incomplete quiz other than question of the day gets the alternate colours,
        // and the label depends on the submitted flag and the mode.
        val showSubmit = isComplete || (currentMode != ExamType.QOTD && state.hasViewedLastQuestion) || quiz.isTimeUp()
        val hasSubmittedQuiz = state.hasSubmittedQuiz
        val submitButton = if (!reviewMode && showSubmit) {
            val textRes = if (hasSubmittedQuiz) {
                2132018709
            } else if (currentMode == ExamType.QOTD) {
                2132018720
            } else if (currentMode == ExamType.MOCK_EXAM) {
                2132018721
            } else {
                2132018722
            }
            val backgroundRes: Int
            val textColorRes: Int
            if (quiz.mode != ExamType.QOTD && !isComplete) {
                backgroundRes = 2131099782
                textColorRes = 2131100949
            } else {
                backgroundRes = 2131099769
                textColorRes = 2131099760
            }
            SubmitButtonState(textRes, backgroundRes, textColorRes)
        } else {
            null
        }

        // Back needs loaded questions, a question before the current one, and time left.
        val canGoBack = isLoaded && selectedIndex > 0 && !quiz.isTimeUp()
        val previousButton = PreviousButtonState(canGoBack, quiz.mode == ExamType.QOTD)

        val currentSerial = questionSerials.getOrNull(selectedIndex)
        var flagTintRes = 2131100951
        val nextIconRes: Int
        val nextTintRes: Int
        // The next button gets its alternate icon and tint outside review when answers are checked
        // automatically, the current question is finalized and it is not the last one.
        if (!reviewMode && currentSerial != null && quiz.finalizedQuestionSerials.contains(currentSerial) &&
            answerCheckMode == AnswerCheckMode.AUTOMATIC && selectedIndex < questionSerials.size - 1
        ) {
            nextIconRes = 2131231067
            nextTintRes = 2131100951
        } else {
            nextIconRes = 2131231062
            nextTintRes = 2131100950
        }
        val canGoNext = isLoaded && currentSerial != null &&
            questionSerials.indexOf(currentSerial) < questionSerials.size - 1 && !quiz.isTimeUp()
        val nextButton = NextButtonState(nextIconRes, nextTintRes, canGoNext, quiz.mode == ExamType.QOTD)

        val flagSerial = questionSerials.getOrNull(selectedIndex)
        val flagIconRes: Int
        val flagDescriptionRes: Int
        // The flag mirrors the list from the metadata stream, so a tap shows only once that list
        // comes back; the button is enabled once questions are loaded.
        if (flagSerial != null && state.flaggedQuestionSerials.contains(flagSerial)) {
            flagIconRes = 2131231065
            flagDescriptionRes = 2132018711
        } else {
            flagIconRes = 2131231066
            flagDescriptionRes = 2132018710
            flagTintRes = 2131100950
        }
        val flagButton = FlagButtonState(flagIconRes, flagTintRes, flagDescriptionRes, isLoaded)

        // The question-of-the-day footer shows only for one started today, comparing the local
        // date of its start with the state's current date.
        val qotdFooter = if (quiz.mode == ExamType.QOTD && quiz.startedAt.iso.toLocalDate() == today) {
            QotdFooterState(isLoaded)
        } else {
            null
        }

        // The stats toggle shows in review, or for a question of the day after submission. It is
        // enabled only once questions are loaded, and then when the selected question is free, the
        // user has premium access, or it is the current question of the day.
        val statsToggle = if (!reviewMode && (quiz.mode != ExamType.QOTD || !hasSubmittedQuiz)) {
            null
        } else {
            val statsSerial = questionSerials.getOrNull(selectedIndex)
            val isEnabled = if (isLoaded && statsSerial != null) {
                val loadedQuestion = state.loadedQuestionList.firstOrNull { statsSerial == it.question.serial }
                val question = loadedQuestion?.question
                val isQotd = qotd?.serial == statsSerial
                question != null && question.isFree || hasPremiumAccess || isQotd
            } else {
                false
            }
            val showCommunityStats = state.showCommunityStats
            val textRes = if (showCommunityStats) 2132018718 else 2132018717
            GlobalMetricsToggleState(textRes, isEnabled, showCommunityStats)
        }

        // The mock exam footer shows only outside review.
        val draleLorFooter = if (quiz.mode == ExamType.MOCK_EXAM && !reviewMode) DraleLorFooterState(isLoaded) else null
        val footer = FooterState(previousButton, nextButton, flagButton, qotdFooter, statsToggle, draleLorFooter)

        return TakeQuizViewState(
            viewPagerCurrentItem = selectedIndex,
            headerState = header,
            questionViewStates = questionStates,
            submitButtonState = submitButton,
            footerState = footer,
            questionGridSheetViewState = mapper.buildQuestionItems(state)
        )
    }
    // Inputs: what the screen sends, each folded into the state through reduce. The steps below
    // were moved from the merged reducers (QuizStateReducer, QuizStateReducer2, TakeQuizActions,
    // TakeQuizEffects), which stay out of the build.

    private val disposables = CompositeDisposable()

    /**
     * Reads the latest published state; the non-null assertion relies on init having called
     * setState before any input arrives.
     */
    fun currentState(): TakeQuizState = stateSource.value!!

    /**
     * Synchronized so that the read, reduce and publish of one action cannot interleave with
     * another action dispatched from a stream callback on the io scheduler.
     */
    @Synchronized
    private fun dispatch(action: TakeQuizAction) = setState(reduce(action, currentState()))

    /**
     * Loads the questions (the stored ones in the quiz's serial order when the quiz already has
     * serials, else the server's for the quiz's request), and follows the flagged questions, the
     * premium access and the question of the day.
     */
    fun start() {
        // Resetting the status and questions first lets a repeated start show placeholders again,
        // and lets the slow-load timer below see NotLoaded.
        dispatch(TakeQuizAction.SetQuizStatus(QuizStatus.Idle))
        dispatch(TakeQuizAction.SetQuestions(QuestionsState.NotLoaded))
        val params = currentState().params
        val quiz: Quiz = params.quiz
        // A quiz that already has serials is rebuilt from the stored questions in serial order,
        // and serials with no stored question are skipped. Without serials, the mode decides which
        // request from the params is sent; a missing request is treated as a failed load.
        val requestSingle: Single<List<Question>>? = if (quiz.questionSerials.isNotEmpty()) {
            val questions = if (quiz.mode == ExamType.MOCK_EXAM) {
                datastore.examQuestions?.flaggedQuestions.orEmpty()
            } else {
                datastore.examQuestions?.regularQuestions.orEmpty()
            }
            val questionsForQuiz = mutableListOf<Question>()
            quiz.questionSerials.forEach { serial ->
                val question = questions.find { question -> serial == question.serial }
                if (question != null) {
                    questionsForQuiz.add(question)
                }
            }
            Single.just(questionsForQuiz)
        } else if (quiz.mode == ExamType.MOCK_EXAM) {
            params.fetchDraleLorQuestionsRequest?.let { request -> datastore.fetchDraleLorQuestions(request) }
        } else if (quiz.mode == ExamType.LEVEL_UP) {
            params.fetchLevelUpQuizQuestionsRequest?.let { request -> datastore.fetchLevelUpQuizQuestions(request) }
        } else {
            params.fetchQuizQuestionsRequest?.let { request -> datastore.fetchQuizQuestions(request) }
        }
        if (requestSingle != null) {
            // The mapped result, or Failed on error, is dispatched from the io scheduler, which is
            // why dispatch is synchronized.
            disposables.add(
                requestSingle.map(LoadQuestionsMapper(this, quiz)).subscribeOn(ioScheduler).subscribe(
                    { loaded -> dispatch(TakeQuizAction.SetQuestions(loaded)) },
                    { dispatch(TakeQuizAction.SetQuestions(QuestionsState.Failed)) }
                )
            )
        } else {
            dispatch(TakeQuizAction.SetQuestions(QuestionsState.Failed))
        }
        // The question load is raced by a 500 ms timer on the io scheduler, so the full-screen
        // loader appears only if loading takes longer than 500 ms.
        disposables.add(Observable.timer(SLOW_LOAD_MILLIS, TimeUnit.MILLISECONDS, ioScheduler).subscribe {
            // The check and the dispatch hold the same lock as dispatch, so a result arriving at
            // the same moment is not overwritten by Loading.
            synchronized(this) {
                if (currentState().loadedQuestions == QuestionsState.NotLoaded) {
                    dispatch(TakeQuizAction.SetQuestions(QuestionsState.Loading))
                }
            }
        })
        // Each metadata update replaces the flag list, with a null list read as no flags; a second
        // subscription maps the same updates to a level-up progress action.
        disposables.add(datastore.metadataUpdates.subscribe { metadata ->
            dispatch(TakeQuizAction.SetFlaggedQuestionSerials(metadata.flaggedQuestionSerials ?: emptyList()))
        })
        disposables.add(datastore.metadataUpdates.map(LevelUpProgressMapper(this)).subscribe { dispatch(it) })
        // Premium access is read once, when start runs.
        dispatch(TakeQuizAction.SetHasPremiumAccess(datastore.isPremiumExam()))
        // An empty Optional clears the question of the day; errors from this stream are ignored.
        disposables.add(qotdSource.updates.subscribeOn(ioScheduler).subscribe({ qotd ->
            dispatch(TakeQuizAction.SetQotd(qotd.orElse(null)))
        }, { }))
    }

    /** A choice of the selected question was tapped. */
    fun onChoiceTapped(choiceId: String) {
        // Taps are ignored in review and while the question at the selected index is not in the
        // loaded list.
        val state = currentState()
        val quiz = state.quiz
        val question = state.loadedQuestionList.getOrNull(quiz.selectedQuestionIndex)?.question
        if (!state.params.reviewMode && question != null) {
            // Single-choice questions in automatic, as-I-go practice outside question of the day
            // are finalized on the tap itself and report feedback at once.
            val canMarkOfficialAnswers = question.type == QuestionType.MULTIPLE_CHOICE && quiz.submitAnswersMode == AnswerCheckMode.AUTOMATIC && quiz.showAnswersMode == ExplanationTiming.AS_I_GO && quiz.mode != ExamType.QOTD
            val newQuiz = quiz.copy()
            val serial = question.serial
            val answer = newQuiz.answers.firstOrNull { it.questionSerial == serial }
            val chosenChoices = answer?.selectedChoices ?: emptySet()
            val isCorrect: Boolean
            // Choices can only change while the quiz is unsaved and the question is not finalized
            if (newQuiz.objectId == null && !newQuiz.finalizedQuestionSerials.contains(serial)) {
                // A single-choice tap replaces the selection, while a multiple-correct tap toggles
                // the choice. Example: with {a, c} selected, tapping c leaves {a}, and tapping b
                // gives {a, b, c}.
                val selectedChoices: Set<String> = when (question.type) {
                    QuestionType.MULTIPLE_CHOICE -> setOf(choiceId)
                    QuestionType.MULTIPLE_CORRECT_RESPONSE -> {
                        if (chosenChoices.contains(choiceId)) chosenChoices - choiceId else chosenChoices + choiceId
                    }
                    else -> throw IllegalArgumentException("Unknown question type")
                }
                isCorrect = question.isAnswerCorrect(selectedChoices)
                val newAnswer = Answer(isCorrect, selectedChoices, serial)
                // The old answer for the serial is removed before the new one is added, so each
                // question keeps one answer.
                answer?.let { newQuiz.answers -= it }
                newQuiz.answers += newAnswer
                newQuiz.toggleCrossedOutChoice(serial, choiceId, false)
            } else {
                // When the choice cannot change, correctness comes from the existing selection, so
                // any feedback below matches what is shown.
                isCorrect = question.isAnswerCorrect(chosenChoices)
            }
            if (canMarkOfficialAnswers) {
                newQuiz.finalizeQuestion(serial)
                mutableEvents.accept(AnswerFeedback(isCorrect, false))
            }
            dispatch(TakeQuizAction.SetQuiz(newQuiz))
        }
    }

    /** The check button of a question: finalizes its answer, so its result shows. */
    fun onCheckAnswerTapped(questionSerial: String) {
        val state = currentState()
        val quiz = state.quiz
        // Finalizes the question only when it has an answer with at least one selected
        // choice, review mode is off and it is not already finalized.
        val answerAtPosition = quiz.answers.find { answer -> answer.questionSerial == questionSerial }
        // Finalizing here emits the answer's stored correctness as feedback, then publishes the
        // finalized copy.
        if (!state.params.reviewMode &&
            answerAtPosition != null &&
            answerAtPosition.selectedChoices.isNotEmpty() &&
            !quiz.finalizedQuestionSerials.contains(questionSerial)
        ) {
            val newQuiz = quiz.copy()
            newQuiz.finalizeQuestion(questionSerial)
            mutableEvents.accept(AnswerFeedback(answerAtPosition.isCorrect, false))
            dispatch(TakeQuizAction.SetQuiz(newQuiz))
        }
    }

    /** Flags the selected question, or unflags it; the server's list comes back through the metadata. */
    fun onFlagTapped() {
        val state = currentState()
        val quiz = state.quiz
        val serial: String? = quiz.questionSerials.getOrNull(quiz.selectedQuestionIndex)
        if (serial != null) {
            val isCurrentlyFlagged = state.flaggedQuestionSerials.contains(serial)
            // No local state changes here; the flag icon follows once the metadata reports the new
            // list.
            datastore.flagQuestion(serial, !isCurrentlyFlagged)
        }
    }

    /** Shows or hides a question's explanation; a missing entry counts as hidden. */
    fun onExplanationTapped(questionSerial: String) {
        dispatch(TakeQuizAction.SetShowExplanation(questionSerial, currentState().showExplanationByQuestionSerial[questionSerial] != true))
    }

    fun onPassageTapped(questionSerial: String) {
        // Toggles the same way as the explanation, so the first tap on a passage expands it.
        dispatch(TakeQuizAction.SetShowPassage(questionSerial, currentState().showPassageByQuestionSerial[questionSerial] != true))
    }

    fun onQuestionSelected(index: Int) {
        // Going through SetQuiz also updates hasViewedLastQuestion and the motivational moment.
        dispatch(TakeQuizAction.SetQuiz(currentState().quiz.copy(selectedQuestionIndex = index)))
    }

    fun onNextTapped() {
        val quiz = currentState().quiz
        // Clamped to the last index, so Next on the last question keeps the selection; for
        // example, index 9 of 10 questions stays 9.
        onQuestionSelected(minOf(quiz.selectedQuestionIndex + 1, quiz.questionSerials.size - 1))
    }

    fun onPreviousTapped() {
        // Clamped at zero, so Previous on the first question keeps it selected.
        onQuestionSelected(maxOf(currentState().quiz.selectedQuestionIndex - 1, 0))
    }

    fun onGridTabSelected(tab: QuestionGridTab) = dispatch(TakeQuizAction.SetQuestionGridTab(tab))

    /** One second of the quiz went by; a timed quiz whose time is up is submitted. */
    fun onTimerTick() {
        // Each tick adds one second to durationSeconds through SetQuiz. Review mode and the
        // submitted flag come from the state before the tick, and the time check from the quiz
        // after it, so the tick that reaches the limit triggers the submit. Only timed quizzes
        // submit themselves; an expired mock exam is handled by navigation.
        val state = currentState()
        dispatch(TakeQuizAction.SetQuiz(state.quiz.copy(durationSeconds = state.quiz.durationSeconds + 1L)))
        val quiz = currentState().quiz
        if (!state.params.reviewMode && !state.hasSubmittedQuiz && quiz.mode == ExamType.TIMED && quiz.isTimeUp()) {
            onSubmitTapped()
        }
    }

    /**
     * Submit: a quiz that is complete or out of time is finished and recorded; otherwise, and for a
     * mock exam, the quiz is saved and the screen asks to confirm.
     */
    fun onSubmitTapped() {
        val state = currentState()
        val quiz = state.quiz
        // Question-bank quizzes finish at once, unless already submitted, and report feedback from
        // their first answer. Mock exams are always saved unsubmitted, so navigation can warn
        // about unanswered questions or ask for confirmation. Other modes finish only when ready
        // or out of time.
        val status = when (quiz.mode) {
            ExamType.QBANK -> {
                if (state.hasSubmittedQuiz) return
                val newQuiz = finalizeQuiz(quiz)
                newQuiz.answers.firstOrNull()?.let { firstAnswer ->
                    val isAnswerCorrect = firstAnswer.isCorrect
                    mutableEvents.accept(AnswerFeedback(isAnswerCorrect, isAnswerCorrect))
                }
                QuizStatus.Saved(newQuiz, true)
            }
            ExamType.MOCK_EXAM -> QuizStatus.Saved(quiz, false)
            else -> {
                if (quiz.isReadyToSubmit() || quiz.isTimeUp()) {
                    QuizStatus.Saved(finalizeQuiz(quiz), true)
                } else {
                    QuizStatus.Saved(quiz, false)
                }
            }
        }
        // reduce copies the saved quiz and its submitted flag into the state, and navigation picks
        // the next screen from them.
        dispatch(TakeQuizAction.SetQuizStatus(status))
    }

    /** "Submit" in the confirmation dialog: a quiz with answers is finished and recorded. */
    fun onSubmitConfirmed() {
        val quiz = currentState().quiz
        // With no answers, nothing is finished or dispatched; a mock exam only reports that it
        // ended, with false passed where finalizeQuiz passes true.
        if (quiz.countAnsweredQuestions() > 0) {
            dispatch(TakeQuizAction.SetQuizStatus(QuizStatus.Finished(finalizeQuiz(quiz))))
        } else if (quiz.mode == ExamType.MOCK_EXAM) {
            AnalyticsTracker.trackDraleLorFinished(DraleLorStatsCalculator.buildDraleLorFinishedParams(draleLorAnalyticsFactory, quiz, false))
        }
    }

    /**
     * navigation then asks for confirmation, or stays put when nothing is unanswered.
     */
    fun onQuitTapped() = dispatch(TakeQuizAction.SetQuizStatus(QuizStatus.QuitRequested))

    /** Quit for good: the user is synced and nothing is kept to resume. */
    fun onQuitConfirmed() {
        // Clearing firstLoad before Exiting keeps onLeave from saving the quit quiz for resuming.
        datastore.syncUser()
        firstLoad = false
        dispatch(TakeQuizAction.SetQuizStatus(QuizStatus.Exiting))
    }

    /**
     * The screen is left with the quiz unfinished: unless it was quit for good or finished, the quiz
     * is kept as the quiz in progress, to resume at the question it was left on.
     */
    fun onLeave() {
        val state = currentState()
        // The save is skipped in review, after submission and for a question of the day; it runs
        // on the io scheduler, and its result and errors are ignored. The status becomes Exiting
        // in every case.
        if (firstLoad && !state.params.reviewMode && !state.hasSubmittedQuiz && state.quiz.mode != ExamType.QOTD) {
            disposables.add(datastore.saveInProgressQuiz(state.quiz).subscribeOn(ioScheduler).subscribe({ }, { }))
        }
        dispatch(TakeQuizAction.SetQuizStatus(QuizStatus.Exiting))
    }

    override fun onCleared() {
        // Disposes every subscription collected in disposables, including the ones made in start.
        disposables.dispose()
    }

    companion object {
        /**
         * Delay in milliseconds after which a load still NotLoaded is switched to Loading.
         */
        private const val SLOW_LOAD_MILLIS = 500L
    }
}
