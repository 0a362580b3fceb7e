package fragments

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

/**
 * Inset set-up of the settings screens: each asks the system to dispatch the window insets again
 * to the new view, so the screen's applyTopInset/applyBottomInset pad it clear of the bars.
 */
object FragmentUtils {

    @JvmStatic
    fun applyDefaultStatusBar(fragment: Fragment) = requestInsets(fragment)

    @JvmStatic
    fun applyDefaultNavigationBar(fragment: Fragment) = requestInsets(fragment)

    @JvmStatic
    fun setUpWindow(fragment: Fragment) = requestInsets(fragment)

    @JvmStatic
    fun setUpView(fragment: Fragment) = requestInsets(fragment)

    @JvmStatic
    fun applyTopInsets(fragment: Fragment) = requestInsets(fragment)

    @JvmStatic
    fun applyBottomInsets(fragment: Fragment) = requestInsets(fragment)

    private fun requestInsets(fragment: Fragment) {
        fragment.view?.let { ViewCompat.requestApplyInsets(it) }
    }
}
