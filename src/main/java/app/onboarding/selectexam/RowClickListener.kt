/*
 * Forwards a tap on one exam row to SelectExamAdapter.rowClicks, with the row fixed at
 * construction. Only kind 0 is handled, and its casts throw for a wrong target or arg.
 */
package app.onboarding.selectexam

import android.view.View

/**
 * The select-exam branch (kind 0) of the merged ClickListener.kt, moved here: a tapped exam row
 * goes to the adapter's row click stream.
 */
class RowClickListener(
    private val target: Any?,
    private val kind: Int,
    private val arg: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            // Pushes the clicked exam row to the adapter's row click stream.
            0 -> (target as SelectExamAdapter).rowClicks.emit(arg as SelectExamExamRow)
        }
    }
}
