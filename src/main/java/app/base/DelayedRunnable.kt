package app.base

import databinding.QuizResultsBinding

/**
 * A runnable posted with a delay; kind picks what it does to target. Kind 7 (QuizResultsRenderer)
 * starts the confetti of the quiz results binding.
 */
class DelayedRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            7 -> (target as QuizResultsBinding).confetti.start()
        }
    }
}
