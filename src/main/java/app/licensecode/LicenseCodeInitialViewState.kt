/*
 * Snapshot of the first state's names and code, used to prefill fields.
 */
package app.licensecode

data class LicenseCodeInitialViewState(
    val firstName: String,
    val lastName: String,
    val licenseCode: String,
)
