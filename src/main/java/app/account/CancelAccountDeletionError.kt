/*
 * Carries the alert text shown when cancelling a scheduled deletion fails.
 */
package app.account

data class CancelAccountDeletionError(
        val message: String,
): AccountDetailsMessage()
