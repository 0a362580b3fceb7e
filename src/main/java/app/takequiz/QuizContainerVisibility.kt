package app.takequiz

import android.view.View
import com.cyriro.android.takequiz.TakeQuizFragment

// mode 0 shows the quiz container, any other mode hides it
internal class QuizContainerVisibility(private val fragment: TakeQuizFragment, private val mode: Int) :
    Runnable {
    /**
     * Only mode 0 makes the container visible; every other value hides it with GONE, so it also
     * frees its layout space.
     */
    override fun run() = when (mode) {
        0 -> {
            fragment.binding!!.motionLayout.visibility = View.VISIBLE
        }

        else -> {
            fragment.binding!!.motionLayout.visibility = View.GONE
        }
    }

}
