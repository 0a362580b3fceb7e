/*
 * Singleton request states. AccountDetailsError is a sealed subclass, so a when over messages must
 * also cover the error cases.
 */
package app.account

/** Where the last save, delete or cancel-deletion request stands. */
sealed class AccountDetailsMessage {
    object Idle : AccountDetailsMessage()
    object Loading : AccountDetailsMessage()
    object SaveSuccess : AccountDetailsMessage()
    object AccountDeleted : AccountDetailsMessage()
    object DeletionCancelled : AccountDetailsMessage()
}

/** A failed request, with the text to show. */
sealed class AccountDetailsError : AccountDetailsMessage()
