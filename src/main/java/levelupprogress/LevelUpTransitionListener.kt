/*
 * Snaps a Level Up meter to its target state when a transition animation finishes.
 */
package levelupprogress

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.ui.widgets.LevelUpMeterState
import app.ui.widgets.LevelUpMeterView

/**
 * Ends a Level Up meter animation (kind 0: the completed level's set, 1: progress within a level)
 * on its target state, so the meter shows the new level and progress.
 */
class LevelUpTransitionListener(
    private val meter: LevelUpMeterView,
    private val to: LevelUpMeterState,
    private val kind: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // The state is set on end, and a cancelled Animator also reports its end, so the meter
        // still lands on the target if the animation is cut short.
        meter.completionState = to
    }
}
