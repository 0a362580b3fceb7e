/*
 * Turns any click on the view into one Unit pushed to the adapter's widgetEvents relay.
 */
package callbacks

import android.view.View
import app.quizhistory.row.StatsTabAdapter

/** A view tap that an adapter reports as a widget event (kind 26: the stats tab's upgrade row). */
class AdapterAction(private val kind: Int, private val adapter: StatsTabAdapter) : (View) -> Unit {
    override fun invoke(view: View) = adapter.widgetEvents.accept(Unit)
}
