/*
 * Carries a loading value; the reducer stores it as loadingState.
 */
package app.licensecode

data class SetLoadingState(val loadingState: LicenseCodeLoadingState) : LicenseCodeAction()
