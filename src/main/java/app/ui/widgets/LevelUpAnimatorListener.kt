package app.ui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Starts of the completed-level fades: kind 0 (the badge) and 1 (its shade) each begin from
 * transparent, so nothing of the badge shows before its fade.
 */
class LevelUpAnimatorListener(private val meter: LevelUpMeterView, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> meter.badgeAlpha = 0f
            else -> meter.badgeShadeAlpha = 0f
        }
    }
}
