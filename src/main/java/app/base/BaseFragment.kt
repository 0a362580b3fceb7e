/*
 * Adapts ScreenFragment's hooks. setupViews and applyTopInset are final and forward to setUpViews
 * and applyInsets, so subclasses override only those two.
 */
package app.base

import androidx.core.graphics.Insets
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import fragments.ScreenFragment
import insets.WindowInsetsState
import util.FragmentUtils

/**
 * ScreenFragment under the member names of the review tab: the fragment component injects the
 * presenter, the view model comes from the fragment's store, then setUpViews builds the views;
 * the system-bar insets arrive as androidx Insets.
 */
abstract class BaseFragment<VM : ViewModel, VB : ViewBinding> : ScreenFragment<VM, VB>() {

    abstract fun setUpViews()

    /**
     * By default the insets are ignored.
     */
    open fun applyInsets(insets: Insets) {}

    final override fun setupViews() {
        FragmentUtils.injectFragment(this)
        FragmentUtils.injectViewModel(this)
        setUpViews()
    }

    /**
     * Copies WindowInsetsState's four edges into Insets.of in left, top, right, bottom order.
     */
    final override fun applyTopInset(insets: WindowInsetsState) =
        applyInsets(Insets.of(insets.left, insets.top, insets.right, insets.bottom))
}
