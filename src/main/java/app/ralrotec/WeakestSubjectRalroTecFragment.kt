/*
 * Shows a bottom sheet with a subject score, read from the "ConfigParams" argument, and lets the
 * user pick a quiz action. The question count chooses one of three layouts. Zero shows an empty
 * state. One hides the slider. Two or more show a slider capped at 100. Every button reports its
 * tap to analytics, posts a result object through setFragmentResult and then dismisses the sheet.
 * The slider listener that populateSlider adds is kept in a field so onDestroyView can detach it.
 */
package app.ralrotec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewbinding.ViewBinding
import app.databinding.WeakestSubjectRalroTecBinding
import app.referrals.getParcelableCompat
import app.screens.AnalyticsTracker
import androidx.core.content.ContextCompat
import com.cyriro.android.R
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min

@AndroidEntryPoint
class WeakestSubjectRalroTecFragment :
    HiltWeakestSubjectRalroTecFragmentBase<WeakestSubjectRalroTecBinding>() {

    /**
     * Hilt injects this field before onViewCreated runs. It records the shown event and every
     * button tap.
     */
    @Inject
    lateinit var analytics: AnalyticsTracker

    /**
     * Only populateSlider sets this. It stays null whenever the slider is hidden, so onDestroyView
     * then has nothing to remove.
     */
    private var sliderListener: SliderValueListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is tracked before the argument checks, so the event is logged even when the sheet
        // returns early below.
        analytics.trackSlideUpModalShown()

        // If the arguments or params are missing, the sheet keeps its layout defaults and no click
        // listeners are set.
        val args = arguments ?: return
        val config = args.getParcelableCompat(
            key = "ConfigParams",
            clazz = RalroTecBottomSheetParams.WeakestSubjectRalroTecParams::class.java,
        ) ?: return
        val score = config.subjectScore

        binding.included.title.text = score.subjectNameText
        binding.included.correctCount.text = score.correctCountText.text
        binding.included.score.text = score.scoreText.text

        binding.included.progressBar.setProgress(score.progressBarProgress)
        binding.included.progressBar.setIndicatorColor(ContextCompat.getColor(requireContext(), score.progressBarIndicatorColorRes))
        binding.included.progressBar.setIndicatorBorderColor(ContextCompat.getColor(requireContext(), score.progressBarIndicatorBorderColorRes))
        binding.included.divider.visibility = View.GONE

        binding.startButton.setOnClickListener { quizStart() }

        // This flag comes from hasPremiumAccess. It decides whether the action button posts a quiz
        // result or the sample exam result.
        val isSignedIn = config.hasPremiumAccess
        val count = config.questionCount
        // The displayed subject name text becomes the subject field of
        // WeakestSubjectRalroTecResult.
        val value = score.subjectNameText

        if (count != 0) {
            val b = binding
            // With exactly one question the slider stays hidden, yet the label and the posted
            // count still read the slider's value as set in the layout.
            if (count == 1) {
                hideSlider()
                b.configureWeakestSubjectQuizHowManyQuestionsValueLabel.text =
                    b.configureWeakestSubjectQuizSlider.value.toInt().toString()
                setupStartButton(value, isSignedIn)
            } else {
                // populateSlider sets the value before the label reads it. For a count of 40, the
                // label shows 5.
                populateSlider(count)
                b.configureWeakestSubjectQuizHowManyQuestionsValueLabel.text =
                    b.configureWeakestSubjectQuizSlider.value.toInt().toString()
                setupStartButton(value, isSignedIn)
            }
        } else {
            // With zero questions the count labels are replaced by the empty-state texts, and
            // setupButton re-anchors and relabels the action button.
            hideSlider()
            val b = binding
            b.configureWeakestSubjectQuizHowManyQuestionsLabel.visibility = View.GONE
            b.configureWeakestSubjectQuizHowManyQuestionsValueLabel.visibility = View.GONE
            b.configureWeakestSubjectQuizEmptyStateTitle.visibility = View.VISIBLE
            b.configureWeakestSubjectQuizEmptyStateDesc.visibility = View.VISIBLE
            setupButton(isSignedIn)
        }
    }

    private fun setupButton(isSignedIn: Boolean) {
        val b = binding
        // Pin the action button below the empty state description
        ConstraintSet().apply {
            // Cloning copies the root's current constraints, so only the action button's top link
            // changes when the set is applied back.
            clone(b.root)
            connect(
                b.actionButton.id, ConstraintSet.TOP,
                b.configureWeakestSubjectQuizEmptyStateDesc.id, ConstraintSet.BOTTOM,
            )
            applyTo(b.root)
        }
        b.actionButton.apply {
            if (isSignedIn) {
                setText(R.string.practice_your_questions)
                setOnClickListener { startSync() }
            } else {
                setText(R.string.try_sample_exam)
                setOnClickListener { viewSamplePrep() }
            }
        }
    }

    /**
     * Here the action button either posts the slider-chosen quiz or falls back to the sample exam
     * when isSignedIn is false.
     */
    private fun setupStartButton(subject: String, isSignedIn: Boolean) {
        val b = binding
        b.actionButton.apply {
            if (isSignedIn) {
                setText(R.string.finish_the_quiz)
                setOnClickListener {
                    analytics.trackTapSlideUpButton(
                        actionText = context.getString(R.string.finish_the_quiz),
                    )
                    WeakestSubjectRalroTecResult(
                        subject = subject,
                        questionCount = b.configureWeakestSubjectQuizSlider.value.toInt(),
                    ).also { setFragmentResult(it) }
                    dismiss()
                }
            } else {
                setText(R.string.try_sample_exam)
                setOnClickListener { viewSamplePrep() }
            }
        }
    }

    override fun onDestroyView() {
        // Detaching the listener stops the slider from keeping a reference to a listener that
        // holds the binding.
        sliderListener?.let { binding.configureWeakestSubjectQuizSlider.removeOnChangeListener(it) }
        super.onDestroyView()
    }

    private fun hideSlider() {
        val b = binding
        b.configureWeakestSubjectQuizSlider.visibility = View.GONE
        b.configureWeakestSubjectQuizSliderMinLabel.visibility = View.GONE
        b.configureWeakestSubjectQuizSliderMaxLabel.visibility = View.GONE
    }

    private fun populateSlider(count: Int) {
        val b = binding
        // Worked examples: a count of 250 gives total 100, value 5 and valueTo 100; a count of 3
        // gives value 3 and valueTo 3.
        val total = count.coerceAtMost(100)
        val listener = SliderValueListener(b)
        // The listener is registered before the value is assigned, so that assignment can already
        // notify it.
        b.configureWeakestSubjectQuizSlider.addOnChangeListener(listener)
        sliderListener = listener
        b.configureWeakestSubjectQuizSlider.apply {
            value = min(total.toFloat(), 5f)
            valueTo = max(total.toFloat(), 2f)
            isEnabled = total > 1
        }
        b.configureWeakestSubjectQuizSliderMaxLabel.text = "$total"
    }

    private fun quizStart() {
        analytics.trackTapSlideUpButton(
            actionText = getString(R.string.quiz_start),
        )
        // TakeFreemiumQuiz is used as a single object, not constructed; also simply passes it to
        // setFragmentResult.
        TakeFreemiumQuiz.also { setFragmentResult(it) }
        dismiss()
    }

    private fun startSync() {
        analytics.trackTapSlideUpButton(
            actionText = getString(R.string.practice_your_questions),
        )
        // This posts a bring-your-own quiz request without a subject or count. It is reached only
        // from the empty-state button.
        TakeQuiz(isBringYourOwnQuiz = true).also { setFragmentResult(it) }
        dismiss()
    }

    private fun viewSamplePrep() {
        analytics.trackTapSlideUpButton(
            actionText = getString(R.string.try_sample_exam),
        )
        // Both the empty-state and the non-premium buttons route here with the same analytics
        // text.
        ViewPractice.also { setFragmentResult(it) }
        dismiss()
    }

    /**
     * Returning false keeps the sheet at its content height instead of full height.
     */
    override fun isFullHeight(): Boolean = false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewBinding = WeakestSubjectRalroTecBinding.inflate(inflater, container, false)
}
