/*
 * Extension helpers for screens: injection of members and view model in one call, and a toolbar up
 * button that navigates back.
 */
package fragments

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.cyriro.android.R
import util.FragmentUtils

/** Injects the screen's members (its presenter) and then its view model. */
fun ScreenFragment<*, *>.inject() {
    // Members come first, so the presenter exists before the view model is injected.
    FragmentUtils.injectFragment(this)
    FragmentUtils.injectViewModel(this)
}

/**
 * The toolbar's up button goes back in the navigation graph; a presenter that subscribes to the
 * toolbar's navigation clicks later replaces this listener.
 */
fun Fragment.bindNavigation() {
    // Does nothing when the view is not yet created or has no view with the toolbar id.
    view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
        // Goes up one destination in the navigation graph that holds this fragment.
        NavHostFragment.findNavController(this).navigateUp()
    }
}
