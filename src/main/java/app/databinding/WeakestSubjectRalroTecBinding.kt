/*
 * Gives the weakest-subject setup sheet typed access to its views, with the subject's score row
 * gathered into a nested ScoreRow. inflate casts the root to ConstraintLayout and builds the
 * ScoreRow from the weakest_subject_ ids. It then passes that row, with the slider, labels,
 * empty-state texts and two buttons, to the constructor. ScoreRow is a plain holder, not a
 * ViewBinding.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.ralrotec.SubjectScoreProgressBar
import com.cyriro.android.R
import com.google.android.material.slider.Slider

/** The weakest-subject setup sheet's views (layout fragment_weakest_subject_ralro_tec). */
class WeakestSubjectRalroTecBinding(
    private val rootView: ConstraintLayout,
    val included: ScoreRow,
    val configureWeakestSubjectQuizHowManyQuestionsLabel: TextView,
    val configureWeakestSubjectQuizHowManyQuestionsValueLabel: TextView,
    val configureWeakestSubjectQuizSlider: Slider,
    val configureWeakestSubjectQuizSliderMinLabel: TextView,
    val configureWeakestSubjectQuizSliderMaxLabel: TextView,
    val configureWeakestSubjectQuizEmptyStateTitle: TextView,
    val configureWeakestSubjectQuizEmptyStateDesc: TextView,
    val actionButton: Button,
    val startButton: Button
) : ViewBinding {
    override fun getRoot() = rootView

    /** The subject's score row at the top of the sheet. */
    class ScoreRow(val title: TextView, val correctCount: TextView, val score: TextView, val progressBar: SubjectScoreProgressBar, val divider: View)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WeakestSubjectRalroTecBinding {
            // With attachToParent true, inflate returns parent, so the cast then needs parent
            // itself to be a ConstraintLayout.
            val root = inflater.inflate(R.layout.fragment_weakest_subject_ralro_tec, parent, attachToParent) as ConstraintLayout
            // The row's views are looked up under the sheet's root, not under a separate row view.
            // findViewById returns the first match, so each id picks the first view carrying it
            // anywhere in the sheet.
            val row = ScoreRow(root.findViewById(R.id.weakest_subject_title), root.findViewById(R.id.weakest_subject_correct_count),
                root.findViewById(R.id.weakest_subject_score), root.findViewById(R.id.weakest_subject_progress), root.findViewById(R.id.weakest_subject_divider))
            // The nine views after the row follow the constructor's order, ending with the action
            // and start buttons.
            return WeakestSubjectRalroTecBinding(root, row, root.findViewById(R.id.weakest_subject_how_many_label),
                root.findViewById(R.id.weakest_subject_how_many_value), root.findViewById(R.id.weakest_subject_slider),
                root.findViewById(R.id.weakest_subject_slider_min), root.findViewById(R.id.weakest_subject_slider_max),
                root.findViewById(R.id.weakest_subject_empty_title), root.findViewById(R.id.weakest_subject_empty_desc),
                root.findViewById(R.id.weakest_subject_action), root.findViewById(R.id.weakest_subject_start))
        }
    }
}
