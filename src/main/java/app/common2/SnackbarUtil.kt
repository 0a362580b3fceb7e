/*
 * Shows short Snackbars on an activity's content view, either with a given string, from a string
 * resource, or one second later through a posted ShowMessageTask.
 */
package app.common2

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

class SnackbarUtil(activity: Activity) {

    /**
     * The content view is looked up once, at construction, and every showSnackbar call reuses it.
     */
    private val contentView: View = activity.findViewById(android.R.id.content)

    /** The content view under the name ShowMessageTask reads. */
    @JvmField val view: View = contentView

    companion object {
        /** Shows [message] anchored to [view] (the exam settings' consumer passes the screen's root). */
        fun show(view: View, message: String) {
            // -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(view, message, -1).show()
        }

        fun showSnackbar(snackbarUtil: SnackbarUtil, message: String) {
            val contentView: View = snackbarUtil.contentView
            val snackbar = Snackbar.make(contentView, message, -1)
            snackbar.show()
        }

        fun showSnackbar(snackbarUtil: SnackbarUtil, @StringRes resId: Int) {
            val contentView: View = snackbarUtil.contentView
            val snackbar = Snackbar.make(
                contentView,
                contentView.resources.getText(resId),
                -1
            )
            snackbar.show()
        }

        fun showSnackbarDelayed(snackbarUtil: SnackbarUtil, @StringRes resId: Int) {
            // The task is posted to the view's queue with a 1000 ms delay, so the message appears
            // one second after the call.
            snackbarUtil.contentView.postDelayed(ShowMessageTask(snackbarUtil, resId, -1), 1000)
        }
    }
}
