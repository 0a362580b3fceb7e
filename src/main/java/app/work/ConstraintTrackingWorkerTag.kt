/*
 * Holds a WorkManager log tag built from a fixed name by Logger.tagWithPrefix.
 */
package app.work

import androidx.work.Logger

internal object ConstraintTrackingWorkerTag {
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
