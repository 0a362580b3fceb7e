/*
 * Renames view-binding and view-state fields through read-only extension properties. Presenter and
 * binder code can then use role names, while each getter returns the underlying field unchanged on
 * every access.
 */
package app.home

import androidx.constraintlayout.widget.ConstraintSet
import app.common2.EquatableSpanned
import app.databinding.DashboardBinding
import app.databinding.StudySummaryBinding
import app.ui.widgets.DateConfig
import app.ui.widgets.ViewState

/*
 * The study tab's views and view-state fields under the names that QuizHomeBinder and
 * StudyPresenter read (the layout's ids run in the alphabetical order of these names).
 */
val DashboardBinding.draleLorCard get() = firstCard
val DashboardBinding.levelUpCard get() = secondCard
val DashboardBinding.qotdCard get() = thirdCard
val DashboardBinding.qotdCardDot get() = thirdCardIcon
/**
 * fourthCard returns the fourth card's title view, fourthCardTitle, not the card itself.
 */
val DashboardBinding.fourthCard get() = fourthCardTitle
val DashboardBinding.studyBuildYourOwnQuizCard get() = fifthCard
val DashboardBinding.studyMissedQuestionsCard get() = sixthCard
val DashboardBinding.studyQuick10Card get() = seventhCard
val DashboardBinding.studyTimedQuizCard get() = eighthCard
val DashboardBinding.studyUpgradeCard get() = ninthCard
val DashboardBinding.studyWeakestSubjectCard get() = tenthCard
/**
 * header is the nested summary binding, and the StudySummaryBinding names below apply to it.
 */
val DashboardBinding.header get() = summaryBinding

val StudySummaryBinding.calendarView get() = switchView
val StudySummaryBinding.calendarMessage get() = label5
/**
 * calendarToggle and toggleTextDescription both return switchButton, so anything done through one
 * name shows through the other.
 */
val StudySummaryBinding.calendarToggle get() = switchButton
val StudySummaryBinding.toggleTextDescription get() = switchButton
val StudySummaryBinding.allStudyingLegend get() = group1
val StudySummaryBinding.qotdLegend get() = group2
val StudySummaryBinding.firstLegendDot get() = headerView
val StudySummaryBinding.firstLegendLabel get() = titleText
val StudySummaryBinding.legendExamDateLabel get() = label6
val StudySummaryBinding.legendExamDateScribble get() = divider
val StudySummaryBinding.secondLegendDot get() = alertBox
val StudySummaryBinding.secondLegendLabel get() = label1
val StudySummaryBinding.legendTitle get() = label2
val StudySummaryBinding.thirdLegendDot get() = toggle1
val StudySummaryBinding.thirdLegendLabel get() = label3
val StudySummaryBinding.legendDivider get() = textField

val StudyTabViewState.headerTitleText get() = headerTitleTextRes
val EquatableSpanned.text get() = spanned

/**
 * hidesCalendar is true exactly when the text description is visible, so showing the description
 * and hiding the calendar always go together.
 */
val ViewState.hidesCalendar get() = textDescriptionIsVisible
val ViewState.calendarMessageText get() = textDescription
val ViewState.calendarMessageTextColorRes get() = descriptionTextColorRes
val ViewState.toggleButtonDrawableRes get() = toggleDescriptionButtonRes
val ViewState.legendDividerColorRes get() = legendVerticalBarColorRes
/**
 * The first, second and third legend colours are the correct, incorrect and studied dot colours,
 * in that order.
 */
val ViewState.firstLegendColorRes get() = legendCorrectDotColorRes
val ViewState.secondLegendColorRes get() = legendIncorrectDotColorRes
val ViewState.thirdLegendColorRes get() = legendStudiedDotColorRes
val ViewState.showsExamDateLegend get() = legendShowExamDate

/**
 * A calendar cell's text is its dayOfMonth, and underlinesHeader is true only for the cell marked
 * isToday.
 */
val DateConfig.text get() = dayOfMonth
val DateConfig.type get() = dateViewType
val DateConfig.textColorRes get() = textColor
val DateConfig.tintColorRes get() = backgroundTintColor
val DateConfig.underlinesHeader get() = isToday

/** The screen's deep-link intents (Uris), which the presenter turns into quiz selections and upgrades. */
val HomeFragment.events get() = intentDataEvents

/** The calendar switch's selections (QuizHomeBinder posts them when the switch's transition starts). */
val HomeFragment.onCalendarTabSelected get() = navigationEvents

/** HomeReducer raises no effects (see HomeReducer.effects), so there is nothing to show. */
@Suppress("UNUSED_PARAMETER")
fun HomeFragment.handleEffect(effect: Any) = Unit

/**
 * Changes only the top margin of viewId within this ConstraintSet; the layout changes only once
 * the set is applied to it.
 */
fun ConstraintSet.setMarginTop(viewId: Int, margin: Int) = setMargin(viewId, ConstraintSet.TOP, margin)
