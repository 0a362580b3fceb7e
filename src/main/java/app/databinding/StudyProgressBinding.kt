/*
 * Holds the progress card's ConstraintLayout root and seven children typed only as View, so any
 * narrower API needs a cast. There is no inflate; whoever builds it passes the views in.
 */
package app.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The study progress card's views (layout view_study_progress) that StudyProgressView renders. */
class StudyProgressBinding(
    private val rootView: ConstraintLayout,
    val premiumAnsweredQuestionsValue: View,
    val answeredQuestionsValue: View,
    val premiumQuestionsViews: View,
    val progressBar: View,
    val questionBankLabel: View,
    val questionBankValue: View,
    val unansweredQuestionsValue: View
) : ViewBinding {
    override fun getRoot() = rootView
}
