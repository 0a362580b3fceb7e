package widget

/**
 * What the select-subjects widget shows: a row per subject with its checked state, and a header
 * with a select-all box (checked, unchecked or partial) that opens and closes the list.
 */
data class SelectSubjectsWidgetViewState(
    val subjects: List<String>,
    val selectedSubjects: Set<String>,
    val enabled: Boolean,
    val title: String,
    val subtitle: String,
    val contentDescription: String,
    val headerCheckedState: Int,
    val caretIconRes: Int,
    val caretVisible: Boolean,
    val subjectsVisible: Boolean
)
