package com.cyriro.android.settings.accountdetails

import E0.BaseBinder
import E8.LowerCaseInputFilter
import F3.ViewBinding
import H8.PlanBackPressCallback
import M8.QuizSetupBinding
import P9.FragmentUtils
import W8.AccountDetailsBaseFragment
import W8.AccountDetailsPresenter
import W8.AccountDetailsViewModel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import nb.InsetState
import u1.WindowInsetsState

/**
 * Account details screen; email input is forced to lower case.
 */
class AccountDetailsFragment : AccountDetailsBaseFragment<AccountDetailsViewModel, QuizSetupBinding>() {
    lateinit var presenter: AccountDetailsPresenter

    override val titleRes: Int? = 2132083229
    var firstLoad = true
    val disposables = InsetState()
    /**
     * Created once per fragment, so the same callback instance is registered on every view
     * creation.
     */
    val backPressCallback =
        PlanBackPressCallback(this, 2)

    override fun getViewModelClass() = AccountDetailsViewModel::class.java
    override fun providePresenter(): BaseBinder = presenter

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding = QuizSetupBinding.inflate(inflater, container, false)

    override fun applyBottomInset(inset: Int) {
        binding.root.updatePadding(bottom = inset)
    }

    override fun applyTopInset(insets: WindowInsetsState) {
        binding.appBar.updatePadding(top = insets.top)
    }

    override fun setupViews() {
        FragmentUtils.applyTopInsets(this)
        FragmentUtils.applyBottomInsets(this)

        // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backPressCallback)
        // Appends to the existing filters instead of replacing them, so any filters set in the
        // layout stay.
        binding.emailField.filters += LowerCaseInputFilter()
    }
}
