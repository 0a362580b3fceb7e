/*
 * Reports the clicked row's action id to the adapter's rowClicks relay.
 */
package app.settings

import android.view.View

class SettingsTabRowClickListener(
    private val adapter: SettingsTabListAdapter,
    private val row: SettingsTabRow,
    private val clickType: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Click type 0 needs a PremiumPrepCard and any other type needs an ExamCard; a mismatched
        // row throws ClassCastException.
        val rowId = when (clickType) {
            0 -> (row as PremiumPrepCard).editSubscriptionActionId
            else -> (row as ExamCard).eventId
        }
        adapter.rowClicks.accept(rowId)
    }
}
