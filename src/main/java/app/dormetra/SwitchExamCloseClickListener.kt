/*
 * On a click, cancels the SwitchExamScreen's dialog; when the screen has no dialog, the click does
 * nothing.
 */
package app.dormetra

import android.view.View

/** The switch-exam sheet's close button: branch 22 of the merged app/onboarding/selectexam/ButtonClickListener.kt. */
class SwitchExamCloseClickListener(private val listener: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        (listener as SwitchExamScreen).dialog?.cancel()
    }
}
