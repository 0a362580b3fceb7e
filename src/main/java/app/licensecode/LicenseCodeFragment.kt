/*
 * Shows the license-code dialog. It inflates and checks its views into a LicenseCodeBinding, then
 * passes the view model to the presenter at each lifecycle step so the presenter can subscribe and
 * unsubscribe. The presenter calls renderInitialViewState once to prefill the fields, and calls
 * render for each UI state. Each render sets the submit button, the alert box, and whether
 * anything can be edited or the dialog dismissed.
 */
package app.licensecode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import app.databinding.LicenseCodeBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.cyriro.android.widget.PPAlertBox
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.PPTextField

class LicenseCodeFragment : LicenseCodeFragmentBase<LicenseCodeBinding>() {
    /**
     * Must be assigned before onViewCreated runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: LicenseCodePresenter

    /**
     * Scoped to this fragment and created lazily on first access, so every presenter call in the
     * lifecycle methods gets the same instance.
     */
    val viewModel: LicenseCodeViewModel by viewModels()

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LicenseCodeBinding {
        // Inflated without attaching to the container; the returned root becomes the binding's
        // root.
        val view = inflater.inflate(2131558487, container, false)
        // Tracks the id of the view being looked up, for the error message
        var id = 2131361921
        // Each lookup runs only if the one before it found its view. A view of the wrong type
        // throws ClassCastException at its cast and never reaches the error below.
        val loadingButton = ViewBindings.findChildViewById<View>(view, 2131361921) as PPLoadingButton?
        if (loadingButton != null) {
            id = 2131362095
            val secondaryButton = ViewBindings.findChildViewById<View>(view, 2131362095) as MaterialButton?
            if (secondaryButton != null) {
                id = 2131362336
                val firstNameField = ViewBindings.findChildViewById<View>(view, 2131362336) as PPTextField?
                if (firstNameField != null) {
                    id = 2131362353
                    // These three views must exist, but they are not kept in the binding.
                    if (ViewBindings.findChildViewById<View>(view, 2131362353) as TextView? != null) {
                        id = 2131362384
                        if (ViewBindings.findChildViewById<View>(view, 2131362384) as ImageView? != null) {
                            id = 2131362385
                            if (ViewBindings.findChildViewById<View>(view, 2131362385) as TextView? != null) {
                                id = 2131362426
                                val alertBox = ViewBindings.findChildViewById<View>(view, 2131362426) as PPAlertBox?
                                if (alertBox != null) {
                                    id = 2131362476
                                    val lastNameField = ViewBindings.findChildViewById<View>(view, 2131362476) as PPTextField?
                                    if (lastNameField != null) {
                                        id = 2131362518
                                        val licenseCodeField = ViewBindings.findChildViewById<View>(view, 2131362518) as PPTextField?
                                        if (licenseCodeField != null) {
                                            // The root itself must be a NestedScrollView, or this
                                            // cast throws.
                                            return LicenseCodeBinding(
                                                view as NestedScrollView,
                                                loadingButton,
                                                secondaryButton,
                                                firstNameField,
                                                alertBox,
                                                lastNameField,
                                                licenseCodeField
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The id variable then holds that view's id, so
        // the message names the first missing view in lookup order.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancels the dialog if one exists; with no dialog, the safe call does nothing.
        binding!!.secondaryButton.setOnClickListener { dialog?.cancel() }
        // Paired with disposePending in onDestroyView, and both receive the same view model.
        presenter.bindDisposable(viewModel)
    }

    override fun onResume() {
        super.onResume()
        // Paired with disposeResume in onPause, which runs it before super.onPause.
        presenter.bindResume(viewModel)
    }

    override fun onPause() {
        presenter.disposeResume(viewModel)
        super.onPause()
    }

    override fun onDestroyView() {
        presenter.disposePending(viewModel)
        super.onDestroyView()
    }

    /** Fills the fields once with the user's name and any code the link carried. */
    fun renderInitialViewState(state: LicenseCodeInitialViewState) {
        binding.firstNameField.setText(state.firstName)
        binding.lastNameField.setText(state.lastName)
        binding.licenseCodeField.setText(state.licenseCode)
    }

    fun render(state: LicenseCodeUiState) {
        with(binding) {
            loadingButton.isEnabled = state.submitIsEnabled
            loadingButton.isLoading = state.isLoading
            alertBox.text = state.errorText
            alertBox.visibility = if (state.errorIsVisible) 0 else 8
            // The license-code field marks itself in error exactly when the alert box is shown.
            licenseCodeField.setShowError(state.errorIsVisible)
            // While fieldsAreEnabled is false, the dialog can't be cancelled and the dismiss
            // button and all three fields are disabled, so nothing can change the inputs or close
            // the dialog.
            isCancelable = state.fieldsAreEnabled
            secondaryButton.isEnabled = state.fieldsAreEnabled
            firstNameField.isEnabled = state.fieldsAreEnabled
            lastNameField.isEnabled = state.fieldsAreEnabled
            licenseCodeField.isEnabled = state.fieldsAreEnabled
        }
    }

    override fun getTheme(): Int {
        // Returns the style resource id that DialogFragment uses for the dialog's theme.
        return 2132083085
    }
}
