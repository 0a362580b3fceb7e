/*
 * Pushes each StudyTabViewState onto the fragment's view binding and turns header MotionLayout
 * transitions into calendar-type events on the fragment's navigationRelay. accept resolves every
 * color resource through ContextCompat, then fills in the header, the two-week calendar and its
 * legend, the upgrade labels and the enabled state of the cards. The binder keeps no state of its
 * own, so each state is applied from scratch onto whatever the views currently show.
 * onTransitionStarted runs separately, driven by the MotionLayout, and only posts when a
 * transition heads for one of two known constraint sets.
 */
package app.home

import android.content.res.ColorStateList
import android.text.method.LinkMovementMethod
import androidx.annotation.ColorInt
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.ui.widgets.CalendarType
import app.ui.widgets.DateViewType
import com.cyriro.android.R
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import io.reactivex.rxjava3.functions.Consumer

// Renders the study tab state and reports which calendar the header transition moves to.
class QuizHomeBinder(@JvmField val fragment: StudyTabFragment) : MotionLayout.TransitionListener, Consumer<StudyTabViewState> {

    /**
     * Called once per emitted state. Every value except the header underline position is rewritten
     * each time, so the views reflect the latest state; the underline keeps its last position when
     * no date asks for it.
     */
    override fun accept(state: StudyTabViewState) {
        // The non-null assertion means a state arriving while the fragment has no binding throws
        // NullPointerException, so states must only be delivered while the view exists.
        val binding = fragment.binding!!
        val rootView = binding.root

        // Resolved once because the same header color paints both the footer divider and the
        // spacer, just as the legend color below feeds the legend title and all three legend
        // labels.
        @ColorInt val headerBackgroundColor =
            ContextCompat.getColor(rootView.context, state.headerBackgroundColorRes)
        @ColorInt val legendVisualKey =
            ContextCompat.getColor(rootView.context, state.calendarViewState.legendTextColorRes)

        // header
        binding.footerDivider.setBackgroundColor(headerBackgroundColor)
        binding.footerSpacer.setBackgroundColor(headerBackgroundColor)
        binding.footerIcon.setImageResource(state.headerBlobRes)
        binding.footerTitle.setTextColor(ContextCompat.getColor(binding.footerTitle.context, state.headerExamNameTextColorRes))
        binding.footerSubtitle.setText(state.headerTitleText)
        binding.footerSubtitle.setTextColor(ContextCompat.getColor(binding.footerSubtitle.context, state.headerTitleTextColorRes))
        binding.footerText.text = state.headerSubtitleText.text
        binding.footerText.setTextColor(ContextCompat.getColor(binding.footerText.context, state.headerSubtitleTextColorRes))
        // Without LinkMovementMethod, link spans in the subtitle text would be drawn but would not
        // respond to taps.
        binding.footerText.movementMethod = LinkMovementMethod.getInstance()
        binding.footerTitle.text = state.headerExamNameText

        // calendar
        val studySummary = binding.summaryBinding
        val calendarViewState = state.calendarViewState
        studySummary.label4.text = calendarViewState.streakText
        studySummary.label4.setTextColor(ContextCompat.getColor(studySummary.label4.context, calendarViewState.streakTextColorRes))
        val streakIcon = studySummary.toggle3
        streakIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(streakIcon.context, calendarViewState.streakIconColorRes)
        )
        // The title, subtitle and divider of the two-line switch share the tab tint, so they
        // change color together.
        val exam = studySummary.twoLineSwitch
        val examColor = ContextCompat.getColor(exam.root.context, calendarViewState.tabTintColorRes
        )
        exam.titleText.setTextColor(examColor)
        exam.subtitleText.setTextColor(examColor)
        exam.divider.backgroundTintList = ColorStateList.valueOf(examColor)
        @ColorInt val topBorderColor =
            ContextCompat.getColor(rootView.context, calendarViewState.topBorderColorRes)
        studySummary.toggle2.setBackgroundColor(topBorderColor)

        val calendarView = studySummary.calendarView
        calendarView.headerTextColor = ContextCompat.getColor(calendarView.context, calendarViewState.headerTextColorRes)
        val dateConfigs = calendarViewState.dateConfigs
        // The calendar has exactly 14 date views in two rows of seven: indexes 0 to 6 form the
        // first row and 7 to 13 the second, which the edge-bar cases below rely on. Any other
        // count throws before a single date view is changed.
        if (dateConfigs.size != 14) {
            throw IllegalArgumentException("You must supply the calendar with 14 DateConfigs.")
        }
        dateConfigs.forEachIndexed { index, dateConfig ->
            @ColorInt val textColor = ContextCompat.getColor(calendarView.context, dateConfig.textColorRes)
            val tint = ColorStateList.valueOf(ContextCompat.getColor(calendarView.context, dateConfig.tintColorRes))
            // Each config index maps directly onto calendarView.dateViews, so the order of
            // dateConfigs is the display order.
            val dateView = calendarView.dateViews[index]
            dateView.setText(dateConfig.text)
            dateView.type = dateConfig.type
            dateView.setTextColor(textColor)
            dateView.backgroundTintList = tint
            dateView.showExamDateScribble = dateConfig.showExamDateScribble
            val calendarBinding = calendarView.binding
            if (dateConfig.underlinesHeader) {
                // move the header underline below this date's column
                val underline = calendarBinding.calendarHeaderUnderline
                underline.setBackgroundColor(textColor)
                // Cloning first copies the calendar's current constraints, so applyTo changes only
                // the underline. In ConstraintSet, 6, 7, 3 and 4 are START, END, TOP and BOTTOM,
                // which pins the underline to all four sides of the date view, and a bias of 0.8
                // pushes it toward the bottom of that box. If several configs set
                // underlinesHeader, each one reapplies in turn and the last one wins.
                val constraints = ConstraintSet()
                constraints.clone(calendarView)
                constraints.connect(underline.id, 6, dateView.id, 6)
                constraints.connect(underline.id, 7, dateView.id, 7)
                constraints.connect(underline.id, 3, dateView.id, 3)
                constraints.connect(underline.id, 4, dateView.id, 4)
                constraints.getConstraint(underline.id).layout.verticalBias = 0.8f
                constraints.applyTo(calendarView)
            }
            // bars that continue a streak past the ends of each week row
            when (index) {
                0 -> {
                    val bar = calendarBinding.firstRowStartBar
                    bar.isInvisible = dateView.type != DateViewType.CIRCLE_LEFT_BAR &&
                        dateView.type != DateViewType.CIRCLE_BAR
                    bar.backgroundTintList = tint
                }
                13 -> {
                    val bar = calendarBinding.secondRowEndBar
                    bar.isInvisible = dateView.type != DateViewType.CIRCLE_RIGHT_BAR &&
                        dateView.type != DateViewType.CIRCLE_BAR
                    bar.backgroundTintList = tint
                }
                6 -> {
                    val bar = calendarBinding.firstRowEndBar
                    bar.isInvisible = dateView.type != DateViewType.CIRCLE_RIGHT_BAR &&
                        dateView.type != DateViewType.CIRCLE_BAR
                    bar.backgroundTintList = tint
                }
                7 -> {
                    val bar = calendarBinding.secondRowStartBar
                    bar.isInvisible = dateView.type != DateViewType.CIRCLE_LEFT_BAR &&
                        dateView.type != DateViewType.CIRCLE_BAR
                    bar.backgroundTintList = tint
                }
            }
        }
        val hidesCalendar = calendarViewState.hidesCalendar
        // isInvisible rather than isVisible keeps the calendar's space in the layout while the
        // message is shown.
        calendarView.isInvisible = hidesCalendar
        val calendarMessage = studySummary.calendarMessage
        calendarMessage.setText(calendarViewState.calendarMessageText)
        calendarMessage.setTextColor(ContextCompat.getColor(calendarMessage.context, calendarViewState.calendarMessageTextColorRes))
        // Visibility is written only when it changes. That way accessibility focus is requested
        // once, on the switch to hidden, and not again for every later state that keeps the
        // calendar hidden.
        if (calendarMessage.isVisible != hidesCalendar) {
            calendarMessage.isVisible = hidesCalendar
            if (hidesCalendar) {
                // request accessibility focus
                calendarMessage.performAccessibilityAction(64, null)
            }
        }
        studySummary.calendarToggle.setButtonDrawable(calendarViewState.toggleButtonDrawableRes)
        val legendDivider = studySummary.legendDivider
        legendDivider.setBackgroundColor(ContextCompat.getColor(legendDivider.context, calendarViewState.legendDividerColorRes))
        // The legend divider and title follow the calendar, and are gone rather than invisible
        // while it is hidden.
        val showsLegend = !hidesCalendar
        legendDivider.isVisible = showsLegend
        val legendTitle = studySummary.legendTitle
        legendTitle.setTextColor(legendVisualKey)
        legendTitle.isVisible = showsLegend
        val firstLegendDot = studySummary.firstLegendDot
        DrawableCompat.setTint(firstLegendDot.background, ContextCompat.getColor(firstLegendDot.context, calendarViewState.firstLegendColorRes))
        studySummary.firstLegendLabel.setTextColor(legendVisualKey)
        val secondLegendDot = studySummary.secondLegendDot
        DrawableCompat.setTint(secondLegendDot.background, ContextCompat.getColor(secondLegendDot.context, calendarViewState.secondLegendColorRes))
        studySummary.secondLegendLabel.setTextColor(legendVisualKey)
        val thirdLegendDot = studySummary.thirdLegendDot
        DrawableCompat.setTint(thirdLegendDot.background, ContextCompat.getColor(thirdLegendDot.context, calendarViewState.thirdLegendColorRes))
        studySummary.thirdLegendLabel.setTextColor(legendVisualKey)
        val showsExamDateLegend = calendarViewState.showsExamDateLegend
        studySummary.legendExamDateScribble.isVisible = showsExamDateLegend
        studySummary.legendExamDateLabel.isVisible = showsExamDateLegend
        val calendarType = calendarViewState.calendarType
        // At most one legend group shows: ALL_STUDYING or QOTD_ONLY picks it, any other type shows
        // neither, and a hidden calendar hides both.
        studySummary.allStudyingLegend.isVisible =
            !hidesCalendar && calendarType == CalendarType.ALL_STUDYING
        studySummary.qotdLegend.isVisible =
            !hidesCalendar && calendarType == CalendarType.QOTD_ONLY

        binding.divider.setBackgroundColor(
            ContextCompat.getColor(rootView.context, state.headerBottomBorderColorRes)
        )

        // upgrade banner and premium labels
        val upgradeBannerAndPremiumLabels = state.upgradeBannerAndPremiumLabelsAreVisible
        // A single flag drives the upgrade card and five cards' label content together.
        binding.studyUpgradeCard.isVisible = upgradeBannerAndPremiumLabels
        binding.sixthCardContent.root.isVisible = upgradeBannerAndPremiumLabels
        binding.tenthCardContent.root.isVisible = upgradeBannerAndPremiumLabels
        binding.fifthCardContent.root.isVisible = upgradeBannerAndPremiumLabels
        binding.secondCardContent.root.isVisible = upgradeBannerAndPremiumLabels
        binding.firstCardContent.root.isVisible = upgradeBannerAndPremiumLabels

        // question of the day card
        val qotdDate = state.qotdDateText
        binding.thirdCardTitle.setText(qotdDate)
        val qotdIsEnabled = state.qotdIsEnabled
        binding.thirdCard.isEnabled = qotdIsEnabled
        binding.fourthCardIcon.isEnabled = qotdIsEnabled
        binding.fourthCard.isEnabled = qotdIsEnabled
        binding.thirdCardTitle.isEnabled = qotdIsEnabled
        binding.qotdCardDot.isVisible = qotdIsEnabled
        // The elevation is fragment.topInset when the card is enabled and fragment.bottomInset
        // when it is not, converted to Float because cardElevation takes a float.
        binding.thirdCard.cardElevation = (if (qotdIsEnabled) fragment.topInset else fragment.bottomInset).toFloat()

        val draleLorButtonIsVisible = state.draleLorButtonIsVisible
        binding.draleLorCard.isVisible = draleLorButtonIsVisible

        val levelUpButtonIsVisible = state.levelUpButtonIsVisible
        binding.levelUpCard.isVisible = levelUpButtonIsVisible
    }

    /**
     * The progress, completion and trigger callbacks are intentionally empty; only the start of a
     * transition matters.
     */
    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {}

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}

    override fun onTransitionStarted(
        motionLayout: MotionLayout?,
        startId: Int,
        endId: Int
    ) {
        // The end constraint set decides the type: allStudying gives ALL_STUDYING, qotd gives
        // QOTD_ONLY, and any other end id returns without posting. Because this fires when the
        // transition starts, the relay receives the type before the animation finishes, and every
        // start posts again, even when the type repeats.
        val calType = if (endId == R.id.allStudying) {
            CalendarType.ALL_STUDYING
        } else {
            if (endId == R.id.qotd) {
                CalendarType.QOTD_ONLY
            } else {
                return
            }
        }
        fragment.navigationRelay.post(calType)
    }
}
