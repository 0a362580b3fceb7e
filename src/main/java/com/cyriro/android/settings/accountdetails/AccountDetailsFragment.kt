/*
 * Account-details settings screen that draws presenter view states into name and email fields, an
 * alert box and subscription, help and account-deletion controls. The base fragment is given the
 * view model class and the presenter. renderInitialViewState fills the text fields, while render
 * only toggles visibility, enabled flags, the email error and labels, leaving the field text as
 * typed. setupViews applies insets, registers a back-press callback tied to the view lifecycle and
 * adds lowercase filtering to email input.
 */
package com.cyriro.android.settings.accountdetails

import android.view.View
import app.base.BaseBinder
import text.filter.LowerCaseInputFilter
import androidx.viewbinding.ViewBinding
import app.chooseplan.viewmodel.PlanBackPressCallback
import app.databinding.QuizSetupBinding
import fragments.FragmentUtils
import app.account.AccountDetailsBaseFragment
import app.account.AccountDetailsInitialViewState
import app.account.AccountDetailsPresenter
import app.account.AccountDetailsViewModel
import app.account.AccountDetailsViewState
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import state.InsetState
import insets.WindowInsetsState

class AccountDetailsFragment : AccountDetailsBaseFragment<AccountDetailsViewModel, QuizSetupBinding>() {
    /**
     * Must be set before providePresenter is called, or the lateinit access throws.
     */
    lateinit var presenter: AccountDetailsPresenter

    override val themeResId: Int? = 2132083229
    var firstLoad = true
    val disposables = InsetState()
    /**
     * Built with this fragment at construction and registered in setupViews against
     * viewLifecycleOwner, so the dispatcher drops it when the view is destroyed.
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

    /** Fills the fields once with the user's stored name and email. */
    fun renderInitialViewState(state: AccountDetailsInitialViewState) {
        binding.firstName.setText(state.firstNameText)
        binding.lastName.setText(state.lastNameText)
        binding.email.setText(state.emailText)
    }

    fun render(viewState: AccountDetailsViewState) {
        with(binding) {
            // The save item is enabled only when saving is allowed and interaction is on; if the
            // menu lacks the item, findItem returns null and the safe call skips it.
            toolbar.menu.findItem(2131362566)?.isEnabled = viewState.saveButtonIsEnabled && viewState.userInteractionIsEnabled
            toolbar.isEnabled = viewState.userInteractionIsEnabled
            email.setShowError(viewState.showEmailError)
            // GONE rather than INVISIBLE, so hidden views take no layout space.
            alertBox.visibility = if (viewState.alertBoxIsVisible) View.VISIBLE else View.GONE
            alertBox.text = viewState.alertBoxText
            accountDeletionLabel.text = viewState.accountDeletionLabelText
            accountDeletionDescription.text = viewState.accountDeletionDescriptionText
            editSubscription.visibility = if (viewState.editSubscriptionIsVisible) View.VISIBLE else View.GONE
            editSubscription.isEnabled = viewState.editSubscriptionIsEnabled
            helpCenter.visibility = if (viewState.helpCenterIsVisible) View.VISIBLE else View.GONE
            deleteAccount.visibility = if (viewState.deleteAccountIsVisible) View.VISIBLE else View.GONE
            // Delete depends on both its own flag and interaction, while cancel-deletion below
            // follows interaction alone.
            deleteAccount.isEnabled = viewState.deleteAccountIsEnabled && viewState.userInteractionIsEnabled
            cancelAccountDeletion.visibility = if (viewState.cancelAccountDeletionIsVisible) View.VISIBLE else View.GONE
            cancelAccountDeletion.isEnabled = viewState.userInteractionIsEnabled
            // All three fields lock together with the toolbar whenever interaction is off.
            firstName.isEnabled = viewState.userInteractionIsEnabled
            lastName.isEnabled = viewState.userInteractionIsEnabled
            email.isEnabled = viewState.userInteractionIsEnabled
        }
    }

    override fun setupViews() {
        FragmentUtils.applyTopInsets(this)
        FragmentUtils.applyBottomInsets(this)

        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backPressCallback)
        // `+=` appends to the existing filters instead of replacing them, so any filters already
        // set stay active, and typed or pasted email text also passes through
        // LowerCaseInputFilter.
        binding.email.filters += LowerCaseInputFilter()
    }
}
