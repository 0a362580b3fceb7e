package app.common2

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens web links: each one is handed to the system as a view intent, from the activity. */
class BrowserUtil(val context: Context) {

    fun openUrl(url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
