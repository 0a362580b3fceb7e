/*
 * Reacts to a failed quiz save by showing a non-cancellable two-button dialog, tagged
 * "RetryDialog", on the attached activity, with the error's message in its text. Try again calls
 * QuizSubmitter.save on the same quiz with true as its second argument. QuizSubmissionDialogUtil
 * finds and dismisses the dialog by that same tag once the quiz is recorded.
 */
package app.takequiz

import android.os.Bundle
import com.cyriro.android.R
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.base.SimpleDialogFragment
import io.reactivex.rxjava3.functions.Consumer

/** Error path of [QuizSubmitter.save]: the "RetryDialog" offering to submit the quiz again (the app branch of MultiActionLambda kind 10, moved). */
internal class QuizSubmissionFailureHandler(
    val captured: QuizSubmitter,
    val extra: Quiz,
) : Consumer<Throwable> {

    override fun accept(p1: Throwable) {
        val error: Throwable = p1
        val dialogs = captured.quizSubmissionDialogUtil
        // A null error message becomes an empty string for the formatted text.
        val message = error.message ?: ""
        val st: Quiz = extra
        // The closure keeps the submitter and the quiz, so it can run later, when the user taps,
        // long after accept returns.
        val retry = { captured.save(st, true) }
        // With no activity attached, no dialog is shown and the error is only absorbed.
        dialogs.activity
            ?.let {
                val msg = it.resources.getString(R.string.quiz_submission_failure_text, message)
                // Each button carries its own id. The listener checks only sdf_pos, so the cancel
                // button triggers nothing in this handler.
                val buttons = arrayOf(SimpleDialogFragment.ButtonConfig(R.id.sdf_pos, R.string.try_again,
                    2132083109, 2131099780, null), SimpleDialogFragment.ButtonConfig(R.id.sdf_neg, R.string.cancel,
                    2132083110, 2131099782, null))
                val f = SimpleDialogFragment()
                f.arguments = Bundle().apply {
                    putInt("titleId", R.string.quiz_submission_failure_title)
                    putString("message", msg)
                    putParcelableArray("buttonConfigs", buttons)
                    // The dialog can't be dismissed by tapping outside it, so the user
                    // must choose to try again or cancel.
                    putBoolean("isCancelable", false)
                }
                f.show(it.supportFragmentManager, "RetryDialog")
                // Only "Try again" submits the quiz again, as a retry attempt.
                f.listener = { id -> if (id == R.id.sdf_pos) retry() }
            }
    }
}
