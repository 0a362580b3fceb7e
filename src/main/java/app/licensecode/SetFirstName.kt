/*
 * Carries trimmed first-name text; the reducer copies it into State.
 */
package app.licensecode

data class SetFirstName(val firstName: String) : LicenseCodeAction()
