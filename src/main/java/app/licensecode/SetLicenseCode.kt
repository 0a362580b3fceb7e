/*
 * Carries trimmed code text; the reducer copies it into State.
 */
package app.licensecode

data class SetLicenseCode(val licenseCode: String) : LicenseCodeAction()
