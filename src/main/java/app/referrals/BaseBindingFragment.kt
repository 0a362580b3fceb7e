/*
 * Maps ScreenFragment's hooks onto members that a screen fills in. Every hook is final and only
 * forwards, so a screen can change behaviour only through the abstract members and applyInsets.
 */
package app.referrals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.base.BaseBinder
import fragments.ScreenFragment
import insets.WindowInsetsState
import util.FragmentUtils

/**
 * ScreenFragment under the member names the referrals screen uses (its Hilt base injects the
 * members on attach): the presenter is a property, inflateBinding makes the binding, and the view
 * model is set before the screen's setupViews runs.
 */
abstract class BaseBindingFragment<VM : ViewModel, VB : ViewBinding> : ScreenFragment<VM, VB>() {

    abstract val presenter: BaseBinder

    abstract fun getModelClass(): Class<VM>

    abstract fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding

    /**
     * Does nothing by default, so a screen that ignores insets does not need to override it.
     */
    open fun applyInsets(insets: WindowInsetsState) {}

    final override fun getViewModelClass(): Class<VM> = getModelClass()

    final override fun providePresenter(): BaseBinder = presenter

    /**
     * Unchecked: inflateBinding must return a VB, because a binding of another type is not caught
     * here but only where it is later used as VB.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): VB = inflateBinding(inflater, group) as VB

    final override fun applyTopInset(insets: WindowInsetsState) = applyInsets(insets)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        FragmentUtils.injectViewModel(this)
        super.onViewCreated(view, savedInstanceState)
    }
}
