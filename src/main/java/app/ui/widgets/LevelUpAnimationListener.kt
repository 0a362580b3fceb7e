package app.ui.widgets

import android.animation.ValueAnimator

/**
 * The Level Up scoring animation's steps on the meter; kind picks what the animated value moves:
 * 0 and 1 the bar's progress, 2 the track's alpha, 3 the badge's alpha, 4 the badge shade's alpha.
 */
class LevelUpAnimationListener(private val meter: LevelUpMeterView, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0, 1 -> meter.progress = animation.animatedValue as Int
            2 -> meter.trackAlpha = animation.animatedValue as Float
            3 -> meter.badgeAlpha = animation.animatedValue as Float
            else -> meter.badgeShadeAlpha = animation.animatedValue as Float
        }
    }
}
