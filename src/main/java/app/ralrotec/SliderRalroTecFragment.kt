/*
 * Sets up the timed-quiz sheet once its view exists: the slider goes up to 10 minutes and starts
 * at 3. The start button logs its tap, hands back the chosen whole minutes and closes the sheet.
 * showCount is a plain binding extension, so any sheet with this layout can reuse it.
 */
package app.ralrotec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.SliderRalroTecBinding
import app.screens.AnalyticsTracker
import com.cyriro.android.R
import javax.inject.Inject

/**
 * The timed quiz's setup sheet (RalroTecLauncher shows it for TimedRalroTecParams): how many
 * minutes, ten questions a minute (QuizParamsMapper); the start hands a TimedRalroTecResult to the
 * study tab.
 */
class SliderRalroTecFragment : HiltSliderRalroTecFragmentBase<SliderRalroTecBinding>() {

    @Inject
    lateinit var analytics: AnalyticsTracker

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): SliderRalroTecBinding =
        SliderRalroTecBinding.inflate(inflater, group, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, so a recreated sheet logs the showing again.
        analytics.trackSlideUpModalShown()
        val b = binding
        b.title.setText(R.string.timed_quiz_setup_title)
        b.label.setText(R.string.timed_quiz_how_long)
        b.showCount(total = MAX_MINUTES, start = START_MINUTES)
        b.actionButton.setOnClickListener {
            analytics.trackTapSlideUpButton(actionText = b.actionButton.text.toString())
            // Slider values are floats and toInt truncates them, e.g. 3.0 gives 3 minutes.
            setFragmentResult(TimedRalroTecResult(b.slider.value.toInt()))
            dismiss()
        }
    }

    companion object {
        const val MAX_MINUTES = 10
        const val START_MINUTES = 3
    }
}

/**
 * Fills the sheet's slider for 1..total (the chosen value shows beside it); with a single choice
 * the slider is hidden.
 */
internal fun SliderRalroTecBinding.showCount(total: Int, start: Int) {
    // Zero or one choice leaves nothing to slide, so the slider and both end labels are removed
    // and the label shows total as it is.
    if (total <= 1) {
        slider.visibility = View.GONE
        sliderMinLabel.visibility = View.GONE
        sliderMaxLabel.visibility = View.GONE
        valueLabel.text = total.toString()
        return
    }
    slider.valueTo = total.toFloat()
    // A start outside 1..total is clamped, e.g. start 12 with total 10 gives 10, so the slider is
    // never given a value past valueTo.
    slider.value = start.coerceIn(1, total).toFloat()
    sliderMaxLabel.text = total.toString()
    valueLabel.text = slider.value.toInt().toString()
    // Keeps the label in step while the value moves; each call adds one more listener.
    slider.addOnChangeListener { _, value, _ -> valueLabel.text = value.toInt().toString() }
}
