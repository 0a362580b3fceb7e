package app.common2

import android.content.Context

/** Connectivity helper handed to the account-deletion presenter; it holds the application context. */
class NetworkStateCallback(val context: Context)
