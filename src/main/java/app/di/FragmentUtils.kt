/*
 * Forwards each call to util.FragmentUtils under other names and adds no logic of its own, so
 * every helper behaves exactly like the util function it wraps.
 */
package app.di

import androidx.fragment.app.Fragment

/** Injection helper under the name that the sheets (PaywallFragment) import. */
object FragmentUtils {
    /** Injects the fragment's @Inject members from its fragment component. */
    @JvmStatic
    fun inject(fragment: Fragment) = util.FragmentUtils.injectFragment(fragment)

    /** A tab coming back asks for the system-bar insets again (util.FragmentUtils.onFragmentResumed). */
    @JvmStatic
    fun onResume(fragment: Fragment) = util.FragmentUtils.onFragmentResumed(fragment)

    /** Asks for the system-bar insets again, so the new view is padded clear of them (the top and the bottom alike). */
    @JvmStatic
    fun applyTopInsets(fragment: Fragment) = util.FragmentUtils.setupInsets(fragment)

    /**
     * Makes the same setupInsets call as applyTopInsets, so calling both repeats that call.
     */
    @JvmStatic
    fun applyBottomInsets(fragment: Fragment) = util.FragmentUtils.setupInsets(fragment)
}
