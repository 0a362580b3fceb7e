/*
 * Holds memory-cache settings, chiefly the share of memory to use. That share is 0.15 on devices
 * the ActivityManager reports as low-RAM, otherwise 0.2; reuse and hardware bitmaps are always
 * allowed.
 */
package app.imagecache

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.ContextCompat

class MemoryCacheSizeConfig(context: Context) {

    /** Fraction of memory to use; lower on low-RAM devices. */
    val lowRamFraction = getDevMemFraction(context)
    val allowReuse = true
    val allowHardwareBitmaps = true

    /**
     * Falls back to 0.2 when no ActivityManager is returned or the lookup throws.
     */
    private fun getDevMemFraction(context: Context): Double {
        return try {
            val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)
            if (activityManager?.isLowRamDevice == true) {
                0.15
            } else {
                0.2
            }
        } catch (e: Exception) {
            0.2
        }
    }
}
