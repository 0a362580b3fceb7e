/*
 * Carries trimmed last-name text; the reducer copies it into State.
 */
package app.licensecode

data class SetLastName(val lastName: String) : LicenseCodeAction()
