/*
 * Builds the password-change settings screen and keeps it in step with the view model's state.
 * createBinding inflates the layout and resolves each required view, stopping at the first missing
 * one. setupFragment then applies the default bar styling and registers the back callback, and
 * render copies each UpdatePasswordViewState onto the bound views. The inset overrides pad the app
 * bar at the top and the root at the bottom, so both need the binding to exist.
 */
package com.cyriro.android.settings.updatepassword

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import androidx.core.view.updatePadding
import app.chooseplan.viewmodel.PlanBackPressCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.cyriro.android.widget.PPAlertBox
import com.cyriro.android.widget.PPTextField
import app.databinding.SettingsBinding
import fragments.FragmentUtils
import insets.WindowInsetsState
import state.InsetState
import updatepassword.BaseFragment
import app.updatepassword.UpdatePasswordBinder
import app.updatepassword.UpdatePasswordViewState
import updatepassword.UpdatePasswordViewModel
import androidx.viewbinding.ViewBindings as ViewFinder

class UpdatePasswordFragment : BaseFragment<UpdatePasswordViewModel, SettingsBinding>() {
    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: UpdatePasswordBinder

    @StyleRes
    override val themeRes = 2132083229

    var isFirstStart = true

    val insetState = InsetState()

    val backPressCallback = PlanBackPressCallback(this, 8)

    override fun getViewModelClass() = UpdatePasswordViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): SettingsBinding {
        // Inflated without attaching to the parent, so the caller decides when it joins the
        // hierarchy.
        val view = inflater.inflate(2131558507, group, false)
        // Tracks the id of the view being looked up so a missing one can be reported
        var missingId = 2131361928
        // The lookups run in a fixed order, and each one only happens if the one before succeeded.
        // If the alert box is found but the app bar is not, missingId is left at 2131361953 and
        // that name is reported.
        val alertBox = ViewFinder.findChildViewById(view, 2131361928) as PPAlertBox?
        if (alertBox != null) {
            missingId = 2131361953
            val appBar = ViewFinder.findChildViewById(view, 2131361953) as AppBarLayout?
            if (appBar != null) {
                missingId = 2131362160
                val currentPasswordField = ViewFinder.findChildViewById(view, 2131362160) as PPTextField?
                if (currentPasswordField != null) {
                    missingId = 2131362202
                    if (ViewFinder.findChildViewById<android.view.View>(view, 2131362202) != null) {
                        missingId = 2131362355
                        val actionButton = ViewFinder.findChildViewById(view, 2131362355) as Button?
                        if (actionButton != null) {
                            missingId = 2131362642
                            val newPasswordField = ViewFinder.findChildViewById(view, 2131362642) as PPTextField?
                            if (newPasswordField != null) {
                                missingId = 2131363146
                                val toolbar = ViewFinder.findChildViewById(view, 2131363146) as MaterialToolbar?
                                if (toolbar != null) {
                                    // The root must be a LinearLayout, or this cast throws
                                    // ClassCastException instead of the missing-view message.
                                    return SettingsBinding(
                                        view as LinearLayout,
                                        alertBox,
                                        appBar,
                                        currentPasswordField,
                                        actionButton,
                                        newPasswordField,
                                        toolbar
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName itself throws Resources.NotFoundException if the id has no entry in the
        // resources.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupFragment() {
        FragmentUtils.applyDefaultStatusBar(this)
        FragmentUtils.applyDefaultNavigationBar(this)
        // Bound to viewLifecycleOwner, so the dispatcher drops the callback when this view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
    }

    /** Shows the view state: the save item, the inputs, and the error box with the input it points at. */
    fun render(viewState: UpdatePasswordViewState) {
        with(binding) {
            // findItem returns null when the menu lacks the item, and the safe call then skips the
            // update.
            toolbar.menu.findItem(2131362569)?.isEnabled = viewState.saveButtonIsEnabled
            // One flag enables or disables the toolbar, both inputs and the forgot-password
            // control together, so none can be used while interaction is off.
            toolbar.isEnabled = viewState.userInteractionIsEnabled
            currentPasswordInput.isEnabled = viewState.userInteractionIsEnabled
            newPasswordInput.isEnabled = viewState.userInteractionIsEnabled
            forgotPassword.isEnabled = viewState.userInteractionIsEnabled
            // GONE also frees the box's layout space, so the inputs move up when there is no
            // alert.
            alertBox.visibility = if (viewState.alertBoxIsVisible) View.VISIBLE else View.GONE
            // The text is set even while the box is hidden, so it is already current when the box
            // next shows.
            alertBox.text = viewState.alertBoxText
            currentPasswordInput.setShowError(viewState.showCurrentPasswordError)
            newPasswordInput.setShowError(viewState.showNewPasswordError)
        }
    }

    override fun applyTopInset(insets: WindowInsetsState) {
        // Only the top padding changes; the other sides keep their values, and a repeated call
        // replaces the top value instead of adding to it.
        binding!!.appBar.updatePadding(top = insets.top)
    }

    override fun applyBottomInset(bottom: Int) {
        // Sets the root's bottom padding to the given value, leaving the other sides as they are.
        binding!!.root.updatePadding(bottom = bottom)
    }
}
