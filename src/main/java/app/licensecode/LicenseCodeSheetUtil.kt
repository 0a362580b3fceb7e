/*
 * Shows one licence-code sheet through the given FragmentManager and tracks it in
 * licenseCodeFragment. Each instance registers its own lifecycle callbacks on that manager when
 * constructed.
 */
package app.licensecode

import app.chooseplan.billing.FragmentCallbacks
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.ui.widgets.ViewBindingBottomSheetFragment

/**
 * Opens the licence-code sheet, with a code to fill in when a link carried one (its view model
 * reads the "LicenseCode" argument); a sheet already open is closed first.
 */
class LicenseCodeSheetUtil(private val fragmentManager: FragmentManager) {

    var licenseCodeFragment: ViewBindingBottomSheetFragment<*>? = null

    init {
        // Registered first, so a sheet restored after recreation is tracked in licenseCodeFragment.
        fragmentManager.registerFragmentLifecycleCallbacks(FragmentCallbacks(4, this), false)
    }

    fun show(licenseCode: String?) {
        licenseCodeFragment?.dismiss()
        // A null code is stored as a null "LicenseCode" argument.
        val fragment = LicenseCodeFragment().apply { arguments = bundleOf("LicenseCode" to licenseCode) }
        // LicenseCodeSheetCallbacks tracks only fragments carrying this exact tag.
        fragment.show(fragmentManager, "LicenseCodeFragment")
    }
}
