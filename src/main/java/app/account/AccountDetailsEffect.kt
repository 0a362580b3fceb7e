/*
 * Four singleton effects; None means the state asks for no one-off action.
 */
package app.account

/** What the screen does once for a state: nothing, or an outcome or error to show. */
sealed class AccountDetailsEffect {
    object None : AccountDetailsEffect()
    object DetailsSaved : AccountDetailsEffect()
    object AccountDeleted : AccountDetailsEffect()
    object DeletionCancelled : AccountDetailsEffect()
}
