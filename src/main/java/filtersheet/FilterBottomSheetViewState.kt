/*
 * Snapshot that a view could draw for the filter sheet: subjects, the selection, a colored
 * question-count label, widget state, and flags for apply, error and interaction.
 */
package filtersheet

import app.widget.SelectSubjectsWidgetState

data class FilterBottomSheetViewState(
    val subjects: List<Any?>,
    val selectedSubjects: Set<Any?>,
    val questionCountLabelText: String,
    val questionCountLabelTextColor: Int,
    val selectSubjectsWidgetViewState: SelectSubjectsWidgetState,
    val applyFiltersIsEnabled: Boolean,
    val applyFiltersIsLoading: Boolean,
    val errorIsVisible: Boolean,
    val userInteractionIsEnabled: Boolean,
)
