package app.common2

import android.content.Context

/** Holds the application context for permission checks (NotificationPermission). */
class ContextHolder2(val context: Context)
