/*
 * Opens a Uri in whatever app handles ACTION_VIEW and reports the outcome as a Boolean instead of
 * throwing.
 */
package browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Hands a link to the system as a view intent; false when nothing on the device can open it. */
object MainThreadChecker {
    fun openUri(context: Context, uri: Uri): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // A context that is not an activity has no task to start into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
