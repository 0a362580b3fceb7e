/*
 * Runs a delayed action against an untyped target, casting the target to the type its kind
 * expects.
 */
package app.base

import databinding.QuizResultsBinding

/**
 * A runnable posted with a delay; kind picks what it does to target. Kind 7 (QuizResultsRenderer)
 * starts the confetti of the quiz results binding;
 * kind 5 (app.ui.widgets.motionScroll) sets its step flag again.
 */
class DelayedRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        // Any kind other than 5 or 7 does nothing; a target of the wrong type makes its cast
        // throw.
        when (kind) {
            // Re-arms motionScroll's flag, so its next progress step may run.
            5 -> (target as kotlin.jvm.internal.Ref.BooleanRef).element = true
            7 -> (target as QuizResultsBinding).confetti.start()
        }
    }
}
