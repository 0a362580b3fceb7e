package app.settings

import android.view.View

class SettingsTabClickListener(
    private val adapter: SettingsTabListAdapter,
    private val clickType: Int,
) : View.OnClickListener {
    /**
     * Any click type other than 0 to 3 falls back to the last id.
     */
    override fun onClick(v: View?) {
        // Each click type reports the view id of the clicked row
        val rowType = when (clickType) {
            0 -> 2131362941
            1 -> 2131362946
            2 -> 2131362947
            3 -> 2131362927
            else -> 2131362939
        }
        adapter.rowClicks.accept(rowType)
    }
}
