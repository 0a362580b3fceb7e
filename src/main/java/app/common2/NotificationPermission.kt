/*
 * Reports whether the app may post notifications. On API 33 and up it checks the
 * POST_NOTIFICATIONS grant; below that it always answers true, since that runtime permission does
 * not exist there.
 */
package app.common2

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

class NotificationPermission(
    private val contextCompatWrapper: ContextHolder2
) {

    fun hasNotificationPermission(): Boolean {
        return when {
            Build.VERSION.SDK_INT >= 33 -> {
                ContextCompat.checkSelfPermission(contextCompatWrapper.context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
            }
            else -> {
                true
            }
        }
    }
}
