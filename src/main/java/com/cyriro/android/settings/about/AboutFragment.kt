/*
 * Shows a fixed list of four about entries in a toolbar screen and navigates to an entry's action
 * when it is tapped. setupViews applies insets, makes the toolbar's navigation button pop the back
 * stack, feeds the list to the injected adapter and subscribes to its clicks on the main thread.
 * That subscription is kept in `disposable` and disposed in onDestroyView.
 */
package com.cyriro.android.settings.about

import androidx.viewbinding.ViewBinding
import common.LevelUpResult
import app.common2.BrowserUtil
import app.databinding.ListToolbarBinding
import app.di.FragmentUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as AppExecutors
import items.AboutItem as InjectableFragment
import base.BaseBindingFragment
import disposal.DisposableUtil as DisposableUtils
import consumers.DisposableConsumer as CallbackObserver
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import insets.WindowInsetsState
import javax.inject.Inject

class AboutFragment : BaseBindingFragment<ListToolbarBinding>() {
    @Inject lateinit var adapter: LevelUpResult
    /**
     * Assigned only in setupViews, but read in onDestroyView, so setupViews must have run before
     * the view is destroyed or the lateinit access throws.
     */
    lateinit var disposable: CallbackObserver
    @Inject lateinit var browserUtil: BrowserUtil
    override val themeResId: Int? = 2132083229

    override fun onDestroyView() {
        DisposableUtils.dispose(disposable)
        super.onDestroyView()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding = ListToolbarBinding.inflate(inflater, container, false)

    override fun applyTopInset(insets: WindowInsetsState) {
        // Only the app bar takes the top inset, which pushes the toolbar below the system bar
        // area.
        binding.appBar.updatePadding(top = insets.top)
    }

    override fun setupViews() {
        FragmentUtils.applyTopInsets(this)
        FragmentUtils.applyBottomInsets(this)

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
        binding.recyclerView.adapter = adapter
        adapter.submitList(
            listOf(
                InjectableFragment(2131361807, 2132017179),
                InjectableFragment(2131361809, 2132017181),
                InjectableFragment(2131361808, 2132017180),
                InjectableFragment(2131361810, 2132017182)
            )
        )

        // Each clicked item is cast to the about item type to read its actionId; a click value of
        // another type would throw ClassCastException.
        val observer = CallbackObserver { item ->
            findNavController().navigate((item as InjectableFragment).actionId)
        }
        adapter.clicks
            .observeOn(AppExecutors.mainThread())
            .subscribe(observer)
        // Keeping the observer itself as the handle lets onDestroyView dispose it, which ends the
        // click subscription with the view.
        disposable = observer
    }
}
