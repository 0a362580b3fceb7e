package app.store

import app.common2.PurchaseDestination

/**
 * Destination is only used when login was not opened from another screen.
 */
data class LoginSuccess(val examSelectionPath: PurchaseDestination) : LoginResult()
