/*
 * Inflates a ViewBinding through createBinding, can restyle the host window from a theme, and
 * drives subclass hooks across the view lifecycle. onCreateView stores the binding in _binding;
 * onViewCreated attaches an insets listener, then calls onViewReady and then onViewBound;
 * onDestroyView calls onUnbind before clearing _binding. _binding is non-null only from
 * onCreateView until onDestroyView.
 */
package ui.binding

import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BindingFragment<VB : ViewBinding> : Fragment() {

    var _binding: VB? = null

    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): VB

    abstract fun onViewReady()

    abstract fun setupWith(windowInsets: Insets)

    open fun onViewBound() {}

    open fun onUnbind() {}

    open fun onIndexChanged(index: Int) {}

    open fun getThemeResId(): Int? = null

    /**
     * Final, so subclasses shape inflation only through createBinding and getThemeResId.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contextWrapper = inflater.context
        val themeResId = getThemeResId()
        // A null theme, or a fragment with no activity, leaves the window unchanged.
        if (themeResId != null) {
            // Applies the theme's bar colors and window background to the host activity's window.
            val themedContext = ContextThemeWrapper(contextWrapper, themeResId)
            val statusColor = TypedValue()
            val navigationColor = TypedValue()
            val windowBg = TypedValue()
            themedContext.theme.resolveAttribute(android.R.attr.statusBarColor, statusColor, true)
            themedContext.theme.resolveAttribute(android.R.attr.navigationBarColor, navigationColor, true)
            themedContext.theme.resolveAttribute(android.R.attr.windowBackground, windowBg, true)
            val win = activity?.window
            win?.run {
                // Resolved with resolveRefs true, so data holds the final attribute value, not a
                // reference.
                statusBarColor = statusColor.data
                navigationBarColor = navigationColor.data
                setBackgroundDrawableResource(windowBg.resourceId)
            }
        }
        val it = createBinding(inflater, container)
        _binding = it
        return it.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached before the subclass hooks run.
        ViewCompat.setOnApplyWindowInsetsListener(view, InsetsListener(this, 0, view))
        onViewReady()
        onViewBound()
    }

    /**
     * onUnbind runs while _binding is still set, so subclasses can still reach views there.
     */
    override fun onDestroyView() {
        onUnbind()
        _binding = null
        super.onDestroyView()
    }
}
