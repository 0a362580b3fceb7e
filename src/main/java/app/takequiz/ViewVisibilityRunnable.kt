package app.takequiz

import android.view.View
import android.widget.FrameLayout

// mode 0 hides the view, any other mode shows it
internal class ViewVisibilityRunnable(private val view: FrameLayout, private val mode: Int) :
    Runnable {
    /**
     * Inverse of QuizContainerVisibility: mode 0 hides with GONE, any other value shows the view.
     */
    override fun run() = when (mode) {
        0 -> {
            view.visibility = View.GONE
        }

        else -> {
            view.visibility = View.VISIBLE
        }
    }

}
