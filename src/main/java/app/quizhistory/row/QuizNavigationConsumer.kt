/*
 * Handles a stats-tab event chosen by kind. Kind 0 ignores the value and shows a cancellable
 * one-button dialog with a message from resources. Any other kind treats the value as a Quiz and
 * navigates through the presenter's navigator. Question-of-the-day quizzes go to a report screen
 * wrapped in take-quiz params, and every other quiz goes to the taken-quiz screen as it is.
 */
package app.quizhistory.row

import androidx.core.os.bundleOf
import com.cyriro.android.R
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.takequiz.TakeQuizParams
import functions.QuizPredicate
import app.core.model.ExamType

class QuizNavigationConsumer(
    private val presenter: StatsTabPresenter,
    private val kind: Int
) : QuizPredicate<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val message = presenter.resources.getString(2132018307)
                presenter.simpleDialogUtil.showDialog(
                    titleId = null,
                    message = message,
                    buttons = arrayOf(
                        SimpleDialogFragment.ButtonConfig(
                            2131362197,
                            2132017409,
                            R.style.SimpleDialogButton_Text_Danger_Outlined,
                            2131099780,
                            null
                        )
                    ),
                    isCancelable = true
                )
            }
            else -> {
                // Any kind other than 0 needs a Quiz here; another type throws ClassCastException.
                val quiz = value as Quiz
                if (quiz.mode == ExamType.QOTD) {
                    // A null object id becomes an empty string. The question serials are rebuilt
                    // from the answers in their order, so a quiz with three answers sends three
                    // serials to the report.
                    val quizId = quiz.objectId.orEmpty()
                    val questionSerials = quiz.answers
                        .map { answer -> answer.questionSerial }
                    val quizWithQuestionSerials = quiz.copy(
                        objectId = quizId,
                        questionSerials = questionSerials
                    )
                    val navParams = TakeQuizParams(quizWithQuestionSerials, true)
                    val activity = presenter.navigator
                    val bundle = bundleOf("Params" to navParams)
                    activity.navController.navigate(R.id.qotdReportFragment, bundle, null)
                } else {
                    val activity = presenter.navigator
                    val bundle = bundleOf("Quiz" to quiz)
                    activity.navController.navigate(R.id.takenQuizFragment, bundle, null)
                }
            }
        }
    }
}
