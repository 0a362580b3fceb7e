/*
 * Maps animation progress from 0 to 1 onto an eased value, chosen by kind.
 */
package easing

import android.animation.TimeInterpolator

/** An easing curve for animations; kind 1 (the Level Up meter) eases in and out (cubic). */
class EasingInterpolator(private val kind: Int) : TimeInterpolator {
    override fun getInterpolation(input: Float): Float = when (kind) {
        // Kind 1: input 0.25 gives 4×0.25³ = 0.0625, and input 0.75 gives 1 − 0.5³/2 = 0.9375.
        // Both halves meet at 0.5. Any other kind returns its input unchanged.
        1 -> if (input < 0.5f) 4 * input * input * input else 1 - Math.pow((-2.0 * input + 2), 3.0).toFloat() / 2
        else -> input
    }
}
