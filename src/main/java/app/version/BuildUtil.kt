/*
 * Registers SDK levels with SdkLevelRegistry once on load and compares build codenames.
 */
package app.version

import android.os.Build
import java.util.Locale

object BuildUtil {

    val flags: Int = 0

    init {
        val sdk = Build.VERSION.SDK_INT
        // Each registration runs only when SDK_INT is at least 30.
        if (sdk >= 30) SdkLevelRegistry.register(30)
        if (sdk >= 30) SdkLevelRegistry.register(31)
        if (sdk >= 30) SdkLevelRegistry.register(33)
        if (sdk >= 30) SdkLevelRegistry.register(1_000_000)
    }

    /**
     * Returns false for a "REL" build codename. Otherwise it compares both codenames uppercased
     * under Locale.ROOT, so "t" against "S" gives true.
     */
    fun isThirtyThreeOrAbove(codename: String, buildCodename: String): Boolean {
        if ("REL" == buildCodename)
            return false

        val locale = Locale.ROOT
        val current = buildCodename.uppercase(locale)
        return current.compareTo(codename.uppercase(locale)) >= 0
    }
}
