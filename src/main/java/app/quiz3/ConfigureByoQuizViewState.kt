/*
 * Immutable display values for the build-your-own quiz screen, all filled by the view model's
 * toViewState from a single state.
 */
package app.quiz3

import app.core.model.BackupMode
import app.core.model.ExplanationTiming
import widget.SelectSubjectsWidgetViewState

/**
 * The count fields are preformatted strings, the Res fields hold the ids chosen in toViewState,
 * and submitAnswersModeGroupIsVisible is true only in AS_I_GO mode.
 */
data class ConfigureByoQuizViewState(
    val subjects: List<String>,
    val selectedSubjects: Set<String>,
    val selectSubjectsWidgetViewState: SelectSubjectsWidgetViewState,
    val startQuizButtonIsEnabled: Boolean,
    val startQuizButtonTextRes: Int,
    val sliderIsEnabled: Boolean,
    val sliderValue: Float,
    val sliderValueTo: Float,
    val sliderMaxText: String,
    val howManyQuestionsValueText: String,
    val howManyQuestionsValueTextColorRes: Int,
    val newQuestionsCountText: String,
    val answeredQuestionsCountText: String,
    val missedQuestionsCountText: String,
    val flaggedQuestionsCountText: String,
    val emptyStateIsVisible: Boolean,
    val showAnswersMode: ExplanationTiming,
    val submitAnswersMode: BackupMode,
    val submitAnswersModeGroupIsVisible: Boolean
)
