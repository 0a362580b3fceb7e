/*
 * Bundle state for a loaded AppBundle, which stops further bundle loads.
 */
package app.onboarding.selectexam

import com.cyriro.android.api.common.AppBundle

data class Success(
    val bundle: AppBundle
) : BundleState()
