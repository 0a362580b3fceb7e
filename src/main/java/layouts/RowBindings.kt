/*
 * Hand-written view bindings of one, two and four views. Each only holds the references it is
 * given and returns its root; the views are typed Any, so the adapter casts them.
 */
package layouts

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Bindings of the More tab's rows (SettingsTabListAdapter): the row's root and the views (or the
 * bindings of its sections) that the adapter binds, in the order it reads them; kind is the
 * binding's variant.
 */
class OneViewBinding(private val rootView: View, val first: Any, val kind: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}

class TwoViewBinding(private val rootView: View, val first: Any, val second: Any, val kind: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}

class FourViewBinding(private val rootView: View, val first: Any, val second: Any, val third: Any, val fourth: Any, val kind: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
