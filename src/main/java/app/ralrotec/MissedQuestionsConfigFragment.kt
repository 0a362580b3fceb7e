/*
 * Fills the missed-questions sheet from its params and turns its button into a fragment result.
 * onViewCreated logs the shown modal, reads the params, caps the count at 100 and shows the
 * slider, then settles on one of three states: an upgrade button whose result is the screen name,
 * an empty message in place of the controls, or a start button whose result is the chosen count.
 * finish logs the tap with the button's current text, sets the result and closes the sheet, so
 * every path that answers also dismisses.
 */
package app.ralrotec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.SliderRalroTecBinding
import app.referrals.getParcelableCompat
import app.screens.AnalyticsTracker
import app.screens.ScreenName
import com.cyriro.android.R
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams
import javax.inject.Inject

/**
 * The missed-questions quiz's setup sheet (RalroTecLauncher shows it for
 * MissedQuestionsRalroTecParams): how many of the missed questions, at most 100. A paid user's
 * start hands a MissedQuestionsRalroTecResult to the study tab; an unpaid user's button asks for
 * the plans from this screen.
 */
class MissedQuestionsConfigFragment : HiltFragmentBase<SliderRalroTecBinding>() {

    @Inject
    lateinit var analytics: AnalyticsTracker

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): SliderRalroTecBinding =
        SliderRalroTecBinding.inflate(inflater, group, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.trackSlideUpModalShown()
        val b = binding
        b.title.setText(R.string.missed_questions_setup_title)
        b.label.setText(R.string.weakest_subject_how_many_questions)
        // Without params, onViewCreated returns early and leaves the title and label showing, with
        // no handler on the button.
        val config = arguments?.getParcelableCompat(
            RalroTecLauncher.CONFIG_PARAMS,
            RalroTecBottomSheetParams.MissedQuestionsRalroTecParams::class.java
        ) ?: return
        // 250 missed questions give a slider capped at 100.
        val total = config.missedQuestionCount.coerceAtMost(100)
        b.showCount(total = total, start = 10)
        // The premium check comes first, so an unpaid user with nothing missed still sees the
        // upgrade button rather than the empty state.
        if (!config.hasPremiumAccess) {
            b.actionButton.setText(R.string.missed_questions_upgrade)
            b.actionButton.setOnClickListener { finish(ScreenName.MISSED_QUESTIONS_QUIZ_SETUP) }
        } else if (total == 0) {
            b.label.visibility = View.GONE
            b.valueLabel.visibility = View.GONE
            b.emptyState.setText(R.string.missed_questions_empty)
            b.emptyState.visibility = View.VISIBLE
            b.actionButton.visibility = View.GONE
        } else {
            // The slider's value is read at tap time and truncated: 37.0 gives 37.
            b.actionButton.setOnClickListener { finish(MissedQuestionsRalroTecResult(b.slider.value.toInt())) }
        }
    }

    private fun finish(result: java.io.Serializable) {
        // On the unpaid path the logged text is the upgrade label set above.
        analytics.trackTapSlideUpButton(actionText = binding.actionButton.text.toString())
        setFragmentResult(result)
        dismiss()
    }
}
