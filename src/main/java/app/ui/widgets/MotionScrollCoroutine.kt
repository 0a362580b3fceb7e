package app.ui.widgets

import android.view.View
import app.base.DelayedRunnable
import app.base.MotionProgressRunnable
import com.cyriro.android.widget.StateSavingMotionLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Suspends until the anchor view sits within 50 pixels of the middle of the screen height,
 * stepping the layout progress each round; returns early once progress is pinned at 1 or 0.
 */
public suspend fun CoroutineScope.motionScroll(anchorView: View, motionLayout: StateSavingMotionLayout) {
    val height: Int = anchorView.resources.displayMetrics.heightPixels
    val middle = height / 2
    val upperLimit = middle + 50
    val lowerLimit = middle - 50
    val location = IntArray(2)
    anchorView.getLocationInWindow(location)
    // Starts from the window y of the anchor, and later rounds read the window y again.
    var tracker: Int = location.get(1)

    // Cleared before each step and set again by the posted DelayedRunnable, so only one step is in
    // flight at a time.
    val flag = Ref.BooleanRef()
    flag.element = true
    val floatRef = Ref.FloatRef()
    floatRef.element = motionLayout.progress

    // The step grows with distance: with height 1200, factor is 100, and an anchor 300 past the
    // middle adds 0.03 progress.
    val factor = height / 12f
    // Steps the layout's progress until the anchor lies within 50 of the middle
    while ((tracker < lowerLimit) || (tracker > upperLimit)) {
        if (flag.element) {
            flag.element = false
            val isScrollingUp = tracker > middle
            // Scrolling up with progress already at 1 cannot move further, so the loop ends
            // instead of spinning.
            if (((!isScrollingUp) || (isScrollingUp && floatRef.element != 1f))) {
                // Scrolling down with progress already at 0 likewise ends the loop.
                if ((isScrollingUp) || ((isScrollingUp) || (floatRef.element != 0f))) {
                    val maxSpeed = 1f
                    if (isScrollingUp) {
                        floatRef.element =
                            minOf(maxSpeed, floatRef.element + ((tracker - middle) / factor) * 0.01f)
                    } else {
                        val minSpeed = 0f
                        floatRef.element =
                            maxOf(minSpeed, floatRef.element - ((middle - tracker) / factor) * 0.01f)
                    }
                    motionLayout.post(MotionProgressRunnable(motionLayout, 1, floatRef))
                    // Re-arms the flag after the progress update is posted, letting the next round
                    // run.
                    motionLayout.postDelayed(DelayedRunnable(5, flag), 1L)
                    anchorView.getLocationInWindow(location)
                    tracker = location.get(1)
                } else {
                    return
                }
            } else {
                return
            }
        } else {
            // Waits until the flag is set again
            delay(1L)
        }
    }
}
