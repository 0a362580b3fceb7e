/*
 * Loading state carrying error text, which viewState copies out for display.
 */
package app.licensecode

data class Failure(val errorText: String) : LicenseCodeLoadingState()
