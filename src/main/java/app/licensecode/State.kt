/*
 * Screen state: current user, edited names and code, and request progress.
 */
package app.licensecode

import com.cyriro.android.api.common.ParseUser

data class State(
    val user: ParseUser,
    val firstName: String,
    val lastName: String,
    val licenseCode: String,
    val loadingState: LicenseCodeLoadingState,
)
