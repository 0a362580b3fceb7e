/*
 * Maps the list screens' member names onto ScreenFragment's hooks. Each hook is final and forwards
 * to its abstract counterpart, and setupViews injects the view model before the list is set up.
 */
package fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import androidx.viewbinding.ViewBinding
import insets.WindowInsetsState
import util.FragmentUtils

/**
 * ScreenFragment under the member names of the list screens whose Hilt base injects the members
 * on attach: the binding is inflated by inflateBinding and read as reference, and the view model
 * is set before setUpRecyclerView runs.
 */
abstract class BindingFragment<VM : ViewModel, VB : ViewBinding> : ScreenFragment<VM, VB>() {

    /**
     * Null outside the window from onCreateView to onDestroyView, unlike binding, which throws
     * there.
     */
    val reference: VB?
        get() = bindingOrNull

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    abstract fun getPresenter(): BaseBinder

    open fun applyWindowInsets(insets: WindowInsetsState) {}

    abstract fun setUpRecyclerView()

    @Suppress("UNCHECKED_CAST")
    final override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): VB = inflateBinding(inflater, group) as VB

    final override fun providePresenter(): BaseBinder = getPresenter()

    final override fun applyTopInset(insets: WindowInsetsState) = applyWindowInsets(insets)

    /**
     * The view model must be injected first, because setUpRecyclerView may read viewModel, and
     * ScreenFragment passes viewModel to the presenter right after setupViews returns.
     */
    final override fun setupViews() {
        FragmentUtils.injectViewModel(this)
        setUpRecyclerView()
    }
}
