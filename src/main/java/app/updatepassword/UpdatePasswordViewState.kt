/*
 * Display values for the update-password screen: whether the save button and inputs are enabled,
 * the alert box and its text, and an error flag for each field.
 */
package app.updatepassword

data class UpdatePasswordViewState(
    val saveButtonIsEnabled: Boolean,
    val userInteractionIsEnabled: Boolean,
    val alertBoxIsVisible: Boolean,
    val alertBoxText: String,
    val showCurrentPasswordError: Boolean,
    val showNewPasswordError: Boolean,
)
