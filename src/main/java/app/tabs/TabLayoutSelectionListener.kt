package app.tabs

import com.google.android.material.tabs.TabLayout
import disposables.MainThreadDisposable
import reactive.FocusObserver
import tabs.OnTabSelectedListener
import tabs.Tab

/**
 * Passes reselections of a tab on to the observer; first selections and unselections are ignored.
 */
class TabLayoutSelectionListener(
    private val tabLayout: TabLayout,
    private val observer: FocusObserver
) : MainThreadDisposable(), OnTabSelectedListener {
    override fun onTabSelected(tab: Tab) {

    }

    override fun onTabUnselected(tab: Tab) {

    }

    override fun onTabReselected(tab: Tab) {
        // After dispose no event reaches the observer, even if a callback is already on its way.
        if (!disposed.get()) observer.onNext(tab)
    }

    /**
     * Unregisters this listener from the tab layout so it can no longer be called.
     */
    override fun onDispose() {
        tabLayout.u0.remove(this)
    }
}
