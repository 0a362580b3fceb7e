package app.account

/** A change to the account-details state, reduced by ActionReducer. */
sealed class AccountDetailsAction
