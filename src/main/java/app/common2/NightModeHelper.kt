/*
 * Maps a ThemeMode to an AppCompat night-mode constant and sets it as the app-wide default.
 */
package app.common2

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import app.core.model.ThemeMode

/** Applies the chosen display preference (light, dark or follow the system) as AppCompat's night mode. */
class NightModeHelper {

    /**
     * Takes the SDK level as a parameter, so the mapping depends only on its inputs.
     */
    private fun from(displayPreference: ThemeMode, deviceVersion: Int): Int {
        val mode = when (displayPreference) {
            ThemeMode.LIGHT_MODE -> MODE_NIGHT_NO
            ThemeMode.DARK_MODE -> MODE_NIGHT_YES
            ThemeMode.AUTO -> when {
                // From Android 10 (API 29), AUTO follows the system dark theme; earlier versions
                // use dark mode only while battery saver is on.
                deviceVersion >= Build.VERSION_CODES.Q -> MODE_NIGHT_FOLLOW_SYSTEM
                else -> MODE_NIGHT_AUTO_BATTERY
            }
        }
        return mode
    }

    fun setDisplayPreference(displayPreference: ThemeMode) {
        AppCompatDelegate.setDefaultNightMode(from(displayPreference, Build.VERSION.SDK_INT))
    }
}
