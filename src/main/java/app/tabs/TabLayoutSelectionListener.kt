/*
 * Bridges TabLayout callbacks to an Rx observer, passing on only reselected tabs; disposing
 * detaches the listener from its TabLayout.
 */
package app.tabs

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class TabLayoutSelectionListener(
    private val tabLayout: TabLayout,
    private val observer: Observer<in Tab>
) : MainThreadDisposable(), OnTabSelectedListener {
    override fun onTabSelected(tab: Tab) {

    }

    override fun onTabUnselected(tab: Tab) {

    }

    override fun onTabReselected(tab: Tab) {
        // The isDisposed check stops tabs reaching the observer after disposal.
        if (!isDisposed) observer.onNext(tab)
    }

    override fun onDispose() {
        // MainThreadDisposable runs this on the main thread, where TabLayout is touched.
        tabLayout.removeOnTabSelectedListener(this)
    }
}
