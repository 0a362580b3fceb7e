/*
 * Declares the vocabulary that the take-quiz view model and presenter share: actions that change
 * the state, the session's status and question-loading phases, the navigation effects the
 * presenter turns into screens or dialogs, and the small data classes the header and footer render
 * from. Sealed hierarchies let a when over them cover every case. Extension helpers derive counts
 * and plain text from the quiz and question models, and give the analytics forms used for exam
 * types and activity events.
 */
package app.takequiz

import app.core.model.ExamType
import app.questiongrid.QuestionGridTab
import app.screens.AnalyticsTracker
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import quiz.state.QuestionData

/** Actions that TakeQuizViewModel.reduce folds into the state. */
sealed class TakeQuizAction {
    data class SetQuiz(val quiz: Quiz) : TakeQuizAction()
    data class SetFlaggedQuestionSerials(val serials: List<String>) : TakeQuizAction()
    data class SetQuizStatus(val status: QuizStatus) : TakeQuizAction()
    data class SetShowCommunityStats(val show: Boolean) : TakeQuizAction()
    data class SetHasPremiumAccess(val hasAccess: Boolean) : TakeQuizAction()
    /**
     * Passage and explanation visibility name their question by its serial, not by its page index.
     */
    data class SetShowPassage(val questionSerial: String, val show: Boolean) : TakeQuizAction()
    data class SetShowExplanation(val questionSerial: String, val show: Boolean) : TakeQuizAction()
    data class SetQuestionGridTab(val tab: QuestionGridTab) : TakeQuizAction()
    data class SetQotd(val question: Question?) : TakeQuizAction()
    data class SetQuestions(val questions: QuestionsState) : TakeQuizAction()
    data class SetLevelUpProgress(val progress: LevelUpProgress?) : TakeQuizAction()
}

/** Where the quiz session stands: saved after a submit tap, finished, quitting or leaving. */
sealed class QuizStatus {
    /**
     * Initial is the status the presenter checks before calling start on the view model.
     */
    object Initial : QuizStatus()
    object Idle : QuizStatus()
    /**
     * isSubmitted tells a final submit apart from a plain save of the quiz.
     */
    data class Saved(val quiz: Quiz, val isSubmitted: Boolean) : QuizStatus()
    data class Finished(val quiz: Quiz) : QuizStatus()
    object Exiting : QuizStatus()
    object QuitRequested : QuizStatus()
    object UpgradeRequired : QuizStatus()
}

/** Loading of the quiz's questions; the loaded state is [QuestionsLoaded]. */
sealed class QuestionsState {
    object NotLoaded : QuestionsState()
    object Loading : QuestionsState()
    object Failed : QuestionsState()
}

/** Navigation effects of the take-quiz screen. */
sealed class TakeQuizNavigation {
    object None : TakeQuizNavigation()
    object Close : TakeQuizNavigation()
    object ShowBreak : TakeQuizNavigation()
    object DraleLorTimeExpired : TakeQuizNavigation()
    object ConfirmDraleLorSubmission : TakeQuizNavigation()
    data class GoToDraleLorScoringScreen(val quiz: Quiz) : TakeQuizNavigation()
    data class GoToLevelUpScoringScreen(val quiz: Quiz) : TakeQuizNavigation()
    data class GoToQuizResults(val quiz: Quiz) : TakeQuizNavigation()
    /**
     * The dialog effects carry counts and a mode, but the presenter recomputes answered and total
     * from the current quiz when it acts on them.
     */
    data class ShowIncompleteQuizDialog(val unansweredCount: Int, val totalQuestions: Int, val mode: ExamType) : TakeQuizNavigation()
    data class ShowQuitTimedQuizDialog(val unansweredCount: Int) : TakeQuizNavigation()
    data class ShowQuitQuizDialog(val unansweredCount: Int, val totalQuestions: Int, val mode: ExamType) : TakeQuizNavigation()
    data class ShowSelectSubscription(val params: ChoosePlanParams) : TakeQuizNavigation()
}

/** One-off events of the quiz screen. */
open class QuizEvent

/** Feedback after an answer is marked: right or wrong. */
data class AnswerFeedback(val isCorrect: Boolean, val celebrate: Boolean) : QuizEvent()

/**
 * A null reviewTitle makes the presenter hide the review toolbar. A null timerState hides the
 * timer counter and the close icon.
 */
data class HeaderState(val visibility: Int, val reviewTitle: ReviewModeToolbarState?, val timerState: TimerState?)

/**
 * It holds resource ids, not resolved strings or colours; the view resolves them.
 */
data class SubmitButtonState(val textRes: Int, val backgroundColorRes: Int, val textColorRes: Int)

data class PreviousButtonState(val isEnabled: Boolean, val isQotd: Boolean)

data class NextButtonState(val iconRes: Int, val tintRes: Int, val isEnabled: Boolean, val isQotd: Boolean)

data class FlagButtonState(val iconRes: Int, val tintRes: Int, val contentDescriptionRes: Int, val isEnabled: Boolean)

/**
 * It is non-null only when the share footer should show. The presenter then enables the share
 * button from isEnabled.
 */
data class QotdFooterState(val isEnabled: Boolean)

data class GlobalMetricsToggleState(val textRes: Int, val isEnabled: Boolean, val isChecked: Boolean)

data class DraleLorFooterState(val isEnabled: Boolean)

data class FooterState(
    val previousButton: PreviousButtonState,
    val nextButton: NextButtonState,
    val flagButton: FlagButtonState,
    val qotdFooter: QotdFooterState?,
    val globalMetricsToggle: GlobalMetricsToggleState?,
    val draleLorFooter: DraleLorFooterState?
)

/** Questions of the quiz not yet answered, as countAnsweredQuestions counts them. */
fun Quiz.unansweredCount(): Int = questionSerials.size - countAnsweredQuestions()

/**
 * Html.fromHtml with flag 0 (legacy mode) strips markup for screen readers. For example,
 * "<b>Read</b> this" gives "Read this", and a question with no passage gives an empty string.
 */
val Question.passageAccessibleText: String
    get() = passage?.let { android.text.Html.fromHtml(it, 0).toString() } ?: ""

val Question.explanationAccessibleText: String
    get() = android.text.Html.fromHtml(explanation, 0).toString()

/**
 * The enum constant's name as written, such as MOCK_EXAM, is what analytics receives.
 */
fun ExamType.analyticsName(): String = name

/** An activity (QOTD, mock exam) was started. */
fun AnalyticsTracker.logActivityEvent() = trackScreenView("Activity Started")

/** A quiz activity was finished with so many answers in so many seconds. */
fun AnalyticsTracker.logActivityCompleted(activity: String, answerCount: Int, durationSeconds: Int) =
    AnalyticsTracker.logActivityEvent(true, activity, answerCount, durationSeconds)
