/*
 * Adapts ScreenFragment to subclasses that supply a binder and an inset handler: the final
 * overrides route the base's presenter and top-inset hooks to getBinder and onInsetsChanged.
 */
package app.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.base.BaseBinder
import fragments.ScreenFragment
import insets.WindowInsetsState
import util.FragmentUtils

/**
 * ScreenFragment under the member names of the study tab: the fragment component injects the
 * presenter and the view model comes from the fragment's store before the screen sets up its
 * views; the system-bar insets arrive through onInsetsChanged.
 */
abstract class BaseFragment<VM : ViewModel, VB : ViewBinding> : ScreenFragment<VM, VB>() {

    abstract fun getBinder(): BaseBinder

    /**
     * Does nothing by default, so a screen that ignores insets needn't override it.
     */
    open fun onInsetsChanged(insets: WindowInsetsState) {}

    /**
     * Final, so a subclass supplies its presenter only through getBinder.
     */
    final override fun providePresenter(): BaseBinder = getBinder()

    final override fun applyTopInset(insets: WindowInsetsState) = onInsetsChanged(insets)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        FragmentUtils.injectFragment(this)
        FragmentUtils.injectViewModel(this)
        super.onViewCreated(view, savedInstanceState)
    }
}
