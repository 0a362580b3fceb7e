/*
 * Zero-argument callback that, on each invoke, passes a fixed value to m on one fragment field
 * picked by mode: 0 dismiss, 1 reset, 2 explanation toggle, 3 passage toggle, and any other mode
 * submit.
 */
package app.takequiz

import com.cyriro.android.takequiz.TakeQuizFragment
import kotlin.jvm.internal.Lambda

// Pushes the event selected by mode into the matching stream of the fragment
internal class QuizEventEmitter(private val fragment: TakeQuizFragment, private val mode: Int) :
    Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                fragment.dismissEvent.m(ViewEvents.DISMISS)
            }

            1 -> {
                fragment.resetEvent.m(Event)
            }

            2 -> {
                fragment.explanationToggleEvent.m(Unit)
            }

            3 -> {
                fragment.passageToggleEvent.m(Unit)
            }

            else -> {
                // Every unlisted mode ends here, so an unexpected mode still emits a submit.
                fragment.submitEvent.m(Unit)
            }
        }
    }

}
