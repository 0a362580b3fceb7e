/*
 * Keeps the current activity so background submission code can reach its fragment manager.
 * onQuizRecorded posts to the UI thread and removes a retry dialog left over from a failed
 * submission.
 */
package app.takequiz

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.cyriro.android.api.common.Quiz

/**
 * The app-wide owner of the quiz-submission dialogs: LaunchActivity attaches itself in onCreate
 * and detaches in onDestroy, and a failed submission shows its "RetryDialog" on [activity]. With
 * no activity attached nothing is shown.
 */
class QuizSubmissionDialogUtil {

    var activity: AppCompatActivity? = null

    /**
     * Called once [quiz] is recorded and saved (on the io thread): a submission-failure dialog
     * still offering to retry is dismissed, on the main thread.
     */
    fun onQuizRecorded(quiz: Quiz) {
        // Reading the field once into a local gives the posted lambda a non-null activity even if
        // it is detached afterwards.
        val activity = activity ?: return
        activity.runOnUiThread {
            val dialog = activity.supportFragmentManager.findFragmentByTag("RetryDialog") as? DialogFragment
            // dismissAllowingStateLoss lets the dismissal go through even after the activity has
            // saved its state.
            dialog?.dismissAllowingStateLoss()
        }
    }
}
