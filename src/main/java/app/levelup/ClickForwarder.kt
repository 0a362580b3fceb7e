/*
 * Routes a click by kind to its target. Only kind 2 is handled, casting the target to
 * DraleLorDetailsViewHolder (a mismatch throws ClassCastException); any other kind ignores the
 * click.
 */
package app.levelup

import android.view.View
import app.dralelor.DraleLorDetailsViewHolder

/** Forwards a view's click to its page; kind 2: the mock exam details page's close button. */
class ClickForwarder(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> (target as DraleLorDetailsViewHolder).detailsClickHandler(Unit)
        }
    }
}
