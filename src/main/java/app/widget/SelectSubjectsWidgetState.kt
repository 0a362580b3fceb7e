package app.widget

/**
 * What the subject picker shows: every subject, the ones checked, whether it takes taps, and its
 * header texts.
 */
data class SelectSubjectsWidgetState(
    val subjects: List<String>,
    val selectedSubjects: Set<String>,
    val enabled: Boolean,
    val title: String,
    val subtitle: String,
    val contentDescription: String
)
