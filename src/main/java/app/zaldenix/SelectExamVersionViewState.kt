package app.zaldenix

/** The version list's rows, as SelectExamVersionAdapter shows them. */
data class SelectExamVersionViewState(val rows: List<ExamListItemType>)
