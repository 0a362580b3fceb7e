/*
 * First name, last name and email texts held as one immutable value.
 */
package app.account

data class AccountDetailsInitialViewState(
    val firstNameText: String,
    val lastNameText: String,
    val emailText: String
)
