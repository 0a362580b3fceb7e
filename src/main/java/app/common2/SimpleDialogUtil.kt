/*
 * Shows one SimpleDialogFragment at a time under the tag SimpleDialog, and exposes its button,
 * cancel and dismiss events as RxJava subjects. showDialog closes any current dialog, packs the
 * title, message, buttons and cancelability into the fragment's arguments, shows it and then wires
 * its listeners. A FragmentCallbacks instance is registered on the manager at construction.
 * observeButtonClicks filters the shared button-id stream down to one id.
 */
package app.common2

import app.chooseplan.billing.FragmentCallbacks
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.cyriro.android.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.base.SimpleDialogFragment.ButtonConfig

class SimpleDialogUtil(private val fragmentManager: FragmentManager) {

    internal var currentDialog: SimpleDialogFragment? = null
    private val buttonClicks = PublishSubject.create<Int>()
    val buttonClicksView = buttonClicks
    val positiveClicks = PublishSubject.create<Unit>()
    val negativeClicks = PublishSubject.create<Unit>()
    val negativeClicksView = negativeClicks

    init {
        fragmentManager.registerFragmentLifecycleCallbacks(FragmentCallbacks(2, this), false)
    }

    internal fun setListeners(dialogFragment: SimpleDialogFragment) {
        // Only fragments tagged SimpleDialog are wired. Cancel goes through DialogCallback branch
        // 0 and dismiss through branch 1.
        if (dialogFragment.tag == "SimpleDialog") {
            dialogFragment.listener = buttonClicks::onNext
            dialogFragment.onCancelCallback = DialogCallback(this, 0)
            dialogFragment.onDismissCallback = DialogCallback(this, 1)
        }
    }

    fun dismissDialog() {
        currentDialog?.dismissAllowingStateLoss()
    }

    fun observeButtonClicks(id: Int): Observable<Unit> {
        return buttonClicks
            .filter { buttonId -> buttonId == id }
            .map { _ -> Unit }
    }

    fun showDialog(
        @StringRes titleId: Int?,
        message: String,
        buttons: Array<ButtonConfig>,
        isCancelable: Boolean
    ) {
        // Any dialog already shown is closed first, so currentDialog tracks only one.
        dismissDialog()

        val dialogFragment = SimpleDialogFragment()
        val arguments = Bundle()
        // A null titleId leaves the key out of the arguments entirely.
        if (titleId != null) {
            arguments.putInt("titleId", titleId)
        }
        arguments.putString("message", message)
        arguments.putParcelableArray("buttonConfigs", buttons)
        arguments.putBoolean("isCancelable", isCancelable)
        dialogFragment.arguments = arguments
        dialogFragment.show(fragmentManager, "SimpleDialog")
        // Listeners are set after show, and currentDialog is updated last.
        setListeners(dialogFragment)
        currentDialog = dialogFragment
    }

    /** A failed load: [title] and what went wrong; "Try again" runs [retry] (ExamVersionBinder). */
    fun showErrorRetryDialog(title: String, error: Throwable, retry: () -> Unit) {
        // The message is the title and the error message on separate lines, or just the title when
        // the error has no message.
        showDialog(null, listOfNotNull(title, error.message).joinToString("\n"),
            arrayOf(ButtonConfig(R.id.sdf_pos, R.string.try_again, 2132083109, 2131099780, null)), true)
        // The retry subscription lasts only while this dialog is current and fires at most once.
        // After a later showDialog, the next click ends it without retrying.
        val dialog = currentDialog
        observeButtonClicks(R.id.sdf_pos).takeWhile { currentDialog === dialog }.take(1).subscribe { retry() }
    }

    /** The exams (the app bundle) or the picked exam's content could not be loaded (ExamVersionBinder). */
    fun showUnableToLoadAppBundleDialog() {
        showDialog(R.string.unable_to_load_exams_title, "",
            arrayOf(ButtonConfig(R.id.sdf_neg, R.string.ok, 2132083109, 2131099780, null)), true)
    }
}
