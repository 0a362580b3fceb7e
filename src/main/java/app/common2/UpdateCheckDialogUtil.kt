package app.common2

import android.content.res.Resources
import androidx.fragment.app.FragmentManager

/**
 * Where the update gates' dialogs are shown (UpdateCheckCallback): the texts, the activity's
 * fragment manager, and the browser for the store link.
 */
class UpdateCheckDialogUtil(
    val context: Resources,
    val fragmentManager: FragmentManager,
    val browserUtil: BrowserUtil
)
