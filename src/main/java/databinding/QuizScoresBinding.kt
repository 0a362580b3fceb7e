/*
 * Holds the quiz scores card's views, which are passed in already found, because this class has no
 * inflate or bind of its own. Every child is typed as plain View, so callers cast when they need
 * more than visibility or layout changes.
 */
package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The quiz scores card's views (layout view_quiz_scores) that QuizScoresCard renders and toggles. */
class QuizScoresBinding(
    private val rootView: ConstraintLayout,
    val centerDate: View,
    val chart: View,
    val chartGroup: View,
    val endDate: View,
    val startDate: View,
    val textDescription: View,
    val showVisualization: View
) : ViewBinding {
    /**
     * Returns the ConstraintLayout root with its own type.
     */
    override fun getRoot() = rootView
}
