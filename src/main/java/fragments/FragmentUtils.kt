/*
 * Reads the status and navigation bar colours from the theme of the fragment's view and sets them
 * on the host activity's window. Every public name resolves to one of two methods, one per bar, so
 * the quiz variants and the other aliases act the same. The fragment needs both an activity and a
 * view, so these apply only between onCreateView and onDestroyView.
 */
package fragments

import android.util.TypedValue
import androidx.fragment.app.Fragment

/**
 * System-bar colours of the screens' fragments: each screen's theme (the context its view was
 * inflated in) names its status and navigation bar colours, and these apply them to the window.
 * The default ones serve the plain screens (scoring, settings), the quiz ones the quiz screen,
 * whose theme gives its own colours.
 */
object FragmentUtils {

    @JvmStatic
    fun applyDefaultStatusBar(fragment: Fragment) {
        // Leaves the window unchanged when the theme gives no colour; requireActivity and
        // requireView throw when the fragment is detached or has no view.
        themeColor(fragment, android.R.attr.statusBarColor)?.let { fragment.requireActivity().window.statusBarColor = it }
    }

    @JvmStatic
    fun applyDefaultNavigationBar(fragment: Fragment) {
        // Same as above for the navigation bar; a theme without the attribute keeps the window's
        // current colour.
        themeColor(fragment, android.R.attr.navigationBarColor)?.let { fragment.requireActivity().window.navigationBarColor = it }
    }

    /**
     * Identical to the default; the quiz theme's own colours come from the view's context, not
     * from this method.
     */
    @JvmStatic
    fun applyQuizStatusBar(fragment: Fragment) = applyDefaultStatusBar(fragment)

    @JvmStatic
    fun applyQuizNavigationBar(fragment: Fragment) = applyDefaultNavigationBar(fragment)

    /** The same two under the names the app preferences and account details screens use. */
    @JvmStatic
    fun setUpWindow(fragment: Fragment) = applyDefaultStatusBar(fragment)

    @JvmStatic
    fun setUpView(fragment: Fragment) = applyDefaultNavigationBar(fragment)

    /** The select-exam-version screen's name for the navigation bar one (it pairs it with setUpWindow). */
    @JvmStatic
    fun setUpScreen(fragment: Fragment) = applyDefaultNavigationBar(fragment)

    /**
     * Only sets the status bar colour; no insets are read or applied.
     */
    @JvmStatic
    fun applyTopInsets(fragment: Fragment) = applyDefaultStatusBar(fragment)

    /**
     * Only sets the navigation bar colour; no insets are read or applied.
     */
    @JvmStatic
    fun applyBottomInsets(fragment: Fragment) = applyDefaultNavigationBar(fragment)

    /** The colour that the screen's theme gives the attribute, or null when it gives none. */
    private fun themeColor(fragment: Fragment, attr: Int): Int? {
        // A fresh TypedValue is filled by resolveAttribute for each lookup.
        val value = TypedValue()
        // Passing true follows references, so an attribute pointing at a colour resource yields
        // the colour itself.
        val found = fragment.requireView().context.theme.resolveAttribute(attr, value, true)
        // Only colour ints are accepted. An attribute that resolves to a colour state list or a
        // drawable gives a non-colour type, and the result is then null.
        return if (found && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) value.data else null
    }
}
