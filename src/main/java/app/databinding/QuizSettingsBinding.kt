/*
 * Gives the build-your-own setup sheet typed access to its close button, scroll view and shadows,
 * subject picker, the four question-kind boxes, the count slider, the two answer-mode groups and
 * the start button. inflate builds the layout and casts its root to ConstraintLayout, so getRoot
 * can return that type. It then looks up the rest of the views by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.cyriro.android.widget.selectsubjects.SelectSubjectsWidget
import com.google.android.material.slider.Slider

/** The build-your-own setup sheet's views (layout fragment_quiz_settings). */
class QuizSettingsBinding(
    private val rootView: ConstraintLayout,
    val closeButton: View,
    val scrollView: NestedScrollView,
    val topShadow: View,
    val bottomShadow: View,
    val selectSubjectsWidget: SelectSubjectsWidget,
    val newQuestionsCheckBox: CheckBox,
    val answeredQuestionsCheckBox: CheckBox,
    val missedQuestionsCheckBox: CheckBox,
    val flaggedQuestionsCheckBox: CheckBox,
    val slider: Slider,
    val showAnswersRadioGroup: RadioGroup,
    val submitAnswersRadioGroup: RadioGroup,
    val startQuiz: Button
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QuizSettingsBinding {
            // LayoutInflater.inflate returns parent when attachToParent is true, so the cast then
            // applies to parent and fails unless parent is a ConstraintLayout.
            val root = inflater.inflate(R.layout.fragment_quiz_settings, parent, attachToParent) as ConstraintLayout
            // The two radio groups use camel-case ids, while the rest use quiz_settings_ ids. The
            // order here must match the constructor, where four CheckBoxes and then two
            // RadioGroups sit side by side, so a swap between them would still compile.
            return QuizSettingsBinding(root, root.findViewById(R.id.quiz_settings_close), root.findViewById(R.id.quiz_settings_scroll),
                root.findViewById(R.id.quiz_settings_top_shadow), root.findViewById(R.id.quiz_settings_bottom_shadow),
                root.findViewById(R.id.quiz_settings_subjects), root.findViewById(R.id.quiz_settings_new),
                root.findViewById(R.id.quiz_settings_answered), root.findViewById(R.id.quiz_settings_missed),
                root.findViewById(R.id.quiz_settings_flagged), root.findViewById(R.id.quiz_settings_slider),
                root.findViewById(R.id.showAnswersRadioGroup), root.findViewById(R.id.submitAnswersRadioGroup),
                root.findViewById(R.id.quiz_settings_start))
        }
    }
}
