package app.cylebex

/** Tells the exam settings screen to show a message as a snackbar (CyleBexDialogConsumer). */
data class ShowSnackbarMessage(val message: String) : CyleBexAction()
