/*
 * Routes a close tap to the screen that owns it, chosen by kind.
 */
package listeners

import android.view.View
import com.cyriro.android.takequiz.TakeQuizFragment

/**
 * A screen's close-button listener; [kind] names the screen. Kind 3, the quiz screen's question
 * grid sheet: the tap goes into the screen's progress stream, where its presenter closes the grid.
 */
class CloseTappedListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        // The target must match the kind: kind 3 needs a TakeQuizFragment or the cast throws, and
        // any other kind throws when tapped.
        when (kind) {
            3 -> (target as TakeQuizFragment).progressState.accept(Unit)
            else -> throw IllegalArgumentException("Unknown close kind: $kind")
        }
    }
}
