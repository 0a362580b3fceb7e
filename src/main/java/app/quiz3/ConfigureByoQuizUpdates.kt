/*
 * Each update holds a new value for one ConfigureByoQuizState field; applyUpdate copies it in and
 * then recomputes filteredQuestions.
 */
package app.quiz3

import app.core.model.BackupMode
import app.core.model.ExplanationTiming

/** State changes of the build-your-own sheet, one field each, as ConfigureByoQuizMapper makes them. */
data class UpdateQuizOptionsShown(val quizOptionsShown: Boolean)

data class UpdateStartClicked(val startClicked: Boolean)

/**
 * applyUpdate has no case for this one; its filteredQuestions comes from the recomputation
 * instead.
 */
data class UpdateFilteredQuestions(val filteredQuestions: List<Any?>)

data class UpdateIncludeAnswered(val includeAnswered: Boolean)

data class UpdateIncludeFlagged(val includeFlagged: Boolean)

data class UpdateIncludeMissed(val includeMissed: Boolean)

data class UpdateIncludeNew(val includeNew: Boolean)

data class UpdateQuizSize(val quizSize: Int)

data class UpdateShowAnswersMode(val showAnswersMode: ExplanationTiming)

data class UpdateSubmitAnswersMode(val submitAnswersMode: BackupMode)

/**
 * Also makes applyUpdate regroup the questions for these subjects.
 */
data class UpdateSelectedSubjects(val selectedSubjects: Set<String>)

data class UpdateFilterIsEnabled(val filterIsEnabled: Boolean)
