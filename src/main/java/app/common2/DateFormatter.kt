package app.common2

import android.app.Activity
import android.content.res.Resources
import androidx.fragment.app.FragmentManager
import com.cyriro.android.base.SimpleDialogFragment
import java.time.format.DateTimeFormatter

/**
 * Shows the "account deletion requested" dialog on the activity's fragment manager: its texts, the
 * requested date's format, and the dialog now shown, so a new one replaces it.
 */
class DateFormatter(activity: Activity, val fragmentManager: FragmentManager) {
    val resources: Resources = activity.resources
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy")
    var currentDialog: SimpleDialogFragment? = null
}
