/*
 * Shows the auth-themed screen backed by BelveVanViewModel and LegacyPurchaseBinding, with an
 * injected BelveVanBinder handed to the base class as its presenter. In setupViews, injection runs
 * first, then navigation binding, then a back-press callback that swallows every back press.
 */
package com.cyriro.android.authentication.belvevan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.updatePadding
import app.base.BaseBinder
import com.cyriro.android.R
import databinding.LegacyPurchaseBinding
import fragments.bindNavigation
import fragments.inject
import insets.WindowInsetsState
import javax.inject.Inject
import belvevan.BaseBelveVanFragment
import app.belvevan.BelveVanBinder
import app.belvevan.BelveVanViewModel

class BelveVanFragment :
    BaseBelveVanFragment<BelveVanViewModel, LegacyPurchaseBinding>() {

    /**
     * Being lateinit, providePresenter throws UninitializedPropertyAccessException if this is read
     * before injection sets it.
     */
    @Inject lateinit var presenter: BelveVanBinder

    override val themeResId: Int? = R.style.appThemeAuth

    override fun providePresenter(): BaseBinder = presenter

    override fun getViewModelClass(): Class<BelveVanViewModel> {
        return BelveVanViewModel::class.java
    }

    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): LegacyPurchaseBinding {
        return LegacyPurchaseBinding.inflate(layoutInflater, group, false)
    }

    override fun applyTopInset(insets: WindowInsetsState) {
        binding.appBar.updatePadding(top = insets.top)
    }

    override fun setupViews() {
        inject()
        bindNavigation()
        // Scoping to viewLifecycleOwner removes the callback when the view is destroyed, so back
        // is blocked only while this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Back presses are ignored on this screen
        }
    }

}
