package app.common2

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.j0_2
import app.chooseplan.billing.FragmentCallbacks
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.base.SimpleDialogFragment.ButtonConfig

class SimpleDialogUtil(private val fragmentManager: j0_2) {

    private var currentDialog: SimpleDialogFragment? = null
    private val buttonClicks = nb.b_2()
    val buttonClicksView = buttonClicks
    val positiveClicks = nb.b_2()
    val negativeClicks = nb.b_2()
    val negativeClicksView = negativeClicks

    init {
        fragmentManager.V(FragmentCallbacks(2, this))
    }

    /**
     * Only the fragment tagged "SimpleDialog" is rewired, so other fragments in this manager keep
     * their own listeners.
     */
    private fun bindCallbacks(dialogFragment: SimpleDialogFragment) {
        if (dialogFragment.tag == "SimpleDialog") {
            dialogFragment.listener = buttonClicks::m
            // Cancel is routed to positiveClicks and dismiss to negativeClicks.
            dialogFragment.onCancelCallback = DialogCallback(this, 0)
            dialogFragment.onDismissCallback = DialogCallback(this, 1)
        }
    }

    fun dismissDialog() {
        currentDialog?.dismissAllowingStateLoss()
    }

    /**
     * Keeps only clicks whose button id equals id, reduced to Unit.
     */
    fun observeButtonClicks(id: Int): app.callbacks.D_2 {
        return buttonClicks
            .e { (buttonId, _) -> buttonId == id }
            .i { _ -> Unit }
    }

    fun showDialog(
        @StringRes titleId: Int?,
        message: String,
        buttons: Array<ButtonConfig>,
        isCancelable: Boolean
    ) {
        // Only one dialog is shown at a time. dismissAllowingStateLoss does not throw when the
        // state has already been saved.
        dismissDialog()

        val dialogFragment = SimpleDialogFragment()
        val arguments = Bundle()
        // Without a title, the "titleId" key is left out entirely.
        if (titleId != null) {
            arguments.putInt("titleId", titleId)
        }
        arguments.putString("message", message)
        arguments.putParcelableArray("buttonConfigs", buttons)
        arguments.putBoolean("isCancelable", isCancelable)
        dialogFragment.arguments = arguments
        dialogFragment.show(fragmentManager, "SimpleDialog")
        // This has to follow show(), because show() sets the tag that bindCallbacks checks. Called
        // earlier, it would bind nothing.
        bindCallbacks(dialogFragment)
        currentDialog = dialogFragment
    }
}
