package app.di

import androidx.fragment.app.Fragment

/** Injection helper under the name that the sheets (PaywallFragment) import. */
object FragmentUtils {
    /** Injects the fragment's @Inject members from its fragment component. */
    @JvmStatic
    fun inject(fragment: Fragment) = util.FragmentUtils.injectFragment(fragment)
}
