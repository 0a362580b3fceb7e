/*
 * Adapts ScreenFragment's hooks to the names the More tab's fragments implement. Each final
 * override forwards to an abstract or open member, so subclasses fill in those members and cannot
 * replace the base hooks.
 */
package app.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.base.BaseBinder
import fragments.ScreenFragment
import insets.WindowInsetsState
import util.FragmentUtils

/**
 * ScreenFragment under the member names of the More tab: the fragment component injects the
 * presenter and the adapter, the view model comes from the fragment's store, then the list is set
 * up; the system-bar insets arrive as androidx Insets.
 */
abstract class BaseFragment<VM : ViewModel, VB : ViewBinding> : ScreenFragment<VM, VB>() {

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun createPresenter(): BaseBinder

    open fun onApplyInsets(insets: Insets) {}

    open fun setupRecyclerView() {}

    final override fun providePresenter(): BaseBinder = createPresenter()

    final override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): VB = inflateBinding(inflater, group)

    /**
     * All four sides of the window insets are passed on, in Insets.of's left, top, right, bottom
     * order, though the hook is named for the top.
     */
    final override fun applyTopInset(insets: WindowInsetsState) =
        onApplyInsets(Insets.of(insets.left, insets.top, insets.right, insets.bottom))

    /**
     * The order is fixed here: both injections finish before setupRecyclerView, which subclasses
     * override to build the list.
     */
    final override fun setupViews() {
        FragmentUtils.injectFragment(this)
        FragmentUtils.injectViewModel(this)
        setupRecyclerView()
    }
}
