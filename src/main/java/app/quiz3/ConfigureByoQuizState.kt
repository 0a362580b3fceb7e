package app.quiz3

import app.account2.QuestionSerialsGroups
import app.core.model.BackupMode
import app.core.model.ExplanationTiming

/**
 * Build-your-own setup: the exam's subjects with the chosen ones, the question groups of the
 * chosen subjects and the questions left after the include filters.
 */
data class ConfigureByoQuizState(
    val subjects: List<String>,
    val questionGroups: QuestionSerialsGroups,
    val filteredQuestions: List<Any?>,
    val showAnswersMode: ExplanationTiming,
    val submitAnswersMode: BackupMode,
    val filterIsEnabled: Boolean,
    val selectedSubjects: Set<String>,
    val includeNew: Boolean,
    val includeAnswered: Boolean,
    val includeFlagged: Boolean,
    val includeMissed: Boolean,
    val quizSize: Int,
    val startClicked: Boolean,
    val quizOptionsShown: Boolean
)
