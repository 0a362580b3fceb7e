package fragments

import androidx.fragment.app.Fragment
import util.FragmentUtils

/** Injects the fragment's @Inject members from its fragment component. */
fun Fragment.injectDependencies() = FragmentUtils.injectFragment(this)
