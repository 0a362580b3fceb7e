/*
 * Small parts of the weakest-subject sheet: a slider listener that mirrors the count into its
 * label, and a score bar that draws a one-colour border. The rest are names that point the sheet's
 * buttons at results and screens that already exist.
 */
package app.ralrotec

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import app.databinding.WeakestSubjectRalroTecBinding
import app.screens.ScreenName
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.slider.Slider

/** The weakest-subject sheet's slider: the chosen question count shows beside it. */
class SliderValueListener(private val binding: WeakestSubjectRalroTecBinding) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        // Truncates the float, e.g. 7.0 shows "7"; fromUser is not checked, so changes made in
        // code update the label too.
        binding.configureWeakestSubjectQuizHowManyQuestionsValueLabel.text = value.toInt().toString()
    }
}

/** The subject's score bar on the weakest-subject sheet, in the score's colours, with a border. */
class SubjectScoreProgressBar(context: Context, attrs: AttributeSet?) : LinearProgressIndicator(context, attrs) {
    fun setIndicatorBorderColor(color: Int) {
        // The stroke is the screen density in whole pixels and never less than 1px, e.g. density
        // 2.75 gives 2px. The new drawable only has a stroke, so it replaces any earlier
        // background with just a border.
        background = GradientDrawable().apply { setStroke(resources.displayMetrics.density.toInt().coerceAtLeast(1), color) }
    }
}

/** The sheet's start button: the quiz with nothing chosen, which the study tab starts as a Quick 10. */
typealias TakeFreemiumQuiz = RalroTecDefault

/** An empty weakest subject's "practise your questions": the launcher opens the build-your-own sheet for it. */
data class TakeQuiz(val isBringYourOwnQuiz: Boolean) : java.io.Serializable

/** An unpaid user's button: the plans, offered from the weakest-subject setup (a guess from the names). */
@JvmField
val ViewPractice: ScreenName = ScreenName.WEAKEST_SUBJECT_QUIZ_SETUP
