/*
 * A flat set of fifteen values for the study tab header, calendar and buttons, compared field by
 * field as a data class.
 */
package app.home

import app.common2.EquatableSpanned
import app.ui.widgets.ViewState

/**
 * Equality delegates to each field's equals, including EquatableSpanned and ViewState, and only
 * headerExamNameText and qotdDateText may be null.
 */
data class StudyTabViewState constructor(
    val headerExamNameTextColorRes: Int,
    val headerTitleTextRes: Int,
    val headerTitleTextColorRes: Int,
    val headerSubtitleText: EquatableSpanned,
    val headerSubtitleTextColorRes: Int,
    val headerBackgroundColorRes: Int,
    val headerBlobRes: Int,
    val headerExamNameText: String?,
    val calendarViewState: ViewState,
    val headerBottomBorderColorRes: Int,
    val upgradeBannerAndPremiumLabelsAreVisible: Boolean,
    val qotdIsEnabled: Boolean,
    val qotdDateText: String?,
    val draleLorButtonIsVisible: Boolean,
    val levelUpButtonIsVisible: Boolean
)
