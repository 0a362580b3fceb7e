/*
 * Gives the Level Up scoring screen two window helpers, each forwarding to a shared one.
 */
package fragmentutil

import androidx.fragment.app.Fragment

/** The Level Up scoring screen's names for the window helpers of util and fragments FragmentUtils. */
object FragmentUtils {
    @JvmStatic
    fun setupWindowInsets(fragment: Fragment) = util.FragmentUtils.setupInsets(fragment)

    @JvmStatic
    fun setupStatusBar(fragment: Fragment) = fragments.FragmentUtils.applyDefaultStatusBar(fragment)
}
