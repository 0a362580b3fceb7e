/*
 * Holds the licence-code sheet's views as typed properties around a scroll-view root. It has no
 * inflate, so whoever builds it must pass in views that are already found. getRoot returns that
 * scroll view typed as View.
 */
package app.databinding

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.widget.PPAlertBox
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.PPTextField
import com.google.android.material.button.MaterialButton

/** The licence-code sheet's views (LicenseCodeFragment.createBinding looks them up). */
class LicenseCodeBinding(
    private val rootView: NestedScrollView,
    val loadingButton: PPLoadingButton,
    val secondaryButton: MaterialButton,
    val firstNameField: PPTextField,
    val alertBox: PPAlertBox,
    val lastNameField: PPTextField,
    val licenseCodeField: PPTextField
) : ViewBinding {
    override fun getRoot(): View = rootView
}
