package di

import android.content.Context

/** The application context that the singleton bindings are built from (Hilt's application context module). */
class ApplicationContextModule(val context: Context)
