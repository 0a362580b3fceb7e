/*
 * Sets a motion layout's progress from a shared float reference, read when run rather than when
 * posted.
 */
package app.base

import com.cyriro.android.widget.StateSavingMotionLayout
import kotlin.jvm.internal.Ref

/**
 * The motion-layout branch (kind 1) of the R8-merged app/base/ScrollRunnable.kt, moved here (the
 * rest of that file is library code and stays out): app.ui.widgets.motionScroll posts it to set
 * the layout's progress.
 */
class MotionProgressRunnable(val target: Any?, val kind: Int, val arg: Any?) : Runnable {
    override fun run() {
        // Only kind 1 acts; other kinds do nothing.
        when (kind) {
            1 -> {
                val lambda = arg as Ref.FloatRef
                (target as StateSavingMotionLayout).setProgress(lambda.element)
            }
        }
    }
}
