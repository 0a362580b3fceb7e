package app.common2

import android.app.Activity

/** Keeps a reference to the activity for code that needs one (activity scope, SwitchingProvider id 5). */
class ActivityHolder(val activity: Activity)
