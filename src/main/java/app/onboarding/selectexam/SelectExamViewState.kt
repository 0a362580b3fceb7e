package app.onboarding.selectexam

/**
 * Wraps the rows shown in the list.
 */
data class SelectExamViewState(
        val rows: List<ExamRowItem>
)
