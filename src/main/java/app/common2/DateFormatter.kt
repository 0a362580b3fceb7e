/*
 * Holds the activity-bound pieces a dialog presenter needs, with no behaviour of its own.
 */
package app.common2

import android.app.Activity
import android.content.res.Resources
import androidx.fragment.app.FragmentManager
import com.cyriro.android.base.SimpleDialogFragment
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The account-deletion reminder's dialog (LaunchActivityModel): the activity's resources, the
 * date format of the deletion date, and the dialog shown last, so a new one replaces it.
 */
class DateFormatter(val activity: Activity, val fragmentManager: FragmentManager) {
    /**
     * Read through the activity each time, so it follows the activity's current configuration.
     */
    val resources: Resources get() = activity.resources
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
    /**
     * Null when no dialog is tracked.
     */
    var currentDialog: SimpleDialogFragment? = null
}
