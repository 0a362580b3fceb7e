/*
 * Alert action whose message UpdatePasswordConsumer shows in a one-button dialog.
 */
package app.updatepassword

data class ShowErrorAlert(val message: String) : AlertAction()
