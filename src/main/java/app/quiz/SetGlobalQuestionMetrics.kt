package app.quiz

/**
 * Replaces the state's global question metrics list wholesale.
 */
data class SetGlobalQuestionMetrics(val metrics: List<GlobalQuestionDateMetrics>) : QuizResultsAction()
