package app.updatepassword

/**
 * What the update password screen folds into its state: the two typed passwords and the progress
 * of its two requests.
 */
sealed class UpdatePasswordAction
