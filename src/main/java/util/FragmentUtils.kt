/*
 * Static helpers that the screens' fragments call from their lifecycle steps: member injection
 * from the fragment's component, lookup of the view model in the fragment's own store, and a new
 * request for window insets. The remaining members only forward to these or to bindNavigation,
 * under the names that particular screens call. injectViewModel assigns fragment.viewModel, so any
 * code that reads that field has to run after it.
 */
package util

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import fragments.bindNavigation
import dagger.MembersInjector
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import fragments.ScreenFragment

/** Injection helpers of the screens' fragments. */
object FragmentUtils {

    /**
     * Injects the fragment's @Inject members from its fragment component, which the host
     * activity's component builds (Hilt's FragmentComponentManager); the fragment component
     * injects each fragment type it knows.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun injectFragment(fragment: Fragment) {
        // A fragment that is itself a component manager supplies its component directly; any other
        // fragment is wrapped in a FragmentComponentManager, which builds the component for it.
        val component = (fragment as? GeneratedComponentManager<*>)?.generatedComponent()
            ?: FragmentComponentManager(fragment).generatedComponent()
        (component as MembersInjector<Fragment>).injectMembers(fragment)
    }

    /** Sets the screen's view model from the fragment's view model store. */
    @JvmStatic
    fun <VM : ViewModel> injectViewModel(fragment: ScreenFragment<VM, *>) {
        // ViewModelProvider returns the instance already held in the fragment's store for that
        // class and creates one only on the first request, so repeated calls hand back the same
        // view model.
        fragment.viewModel = ViewModelProvider(fragment)[fragment.getViewModelClass()]
    }

    /** Asks for the window insets again, so the new view is padded clear of the system bars. */
    @JvmStatic
    fun setupInsets(fragment: Fragment) {
        // Before the view exists, or after it is destroyed, view is null and nothing happens.
        fragment.view?.let { ViewCompat.requestApplyInsets(it) }
    }

    /** The toolbar's up button goes back in the navigation graph until the presenter takes it over. */
    @JvmStatic
    fun setupBackNavigation(fragment: Fragment) = fragment.bindNavigation()

    /** A tab screen coming back asks for the system-bar insets again, so the padding that it dropped on pause is set anew. */
    @JvmStatic
    fun onFragmentResumed(fragment: Fragment) = setupInsets(fragment)

    /** The quiz results screen's name for injectFragment. */
    @JvmStatic
    fun initialize(fragment: Fragment) = injectFragment(fragment)

    /** The quiz results screen's name for injectViewModel. */
    @JvmStatic
    fun <VM : ViewModel> attach(fragment: ScreenFragment<VM, *>) = injectViewModel(fragment)
}
