/*
 * Data-only QuizEvent holding the one Quiz it was raised with.
 */
package app.takequiz

import com.cyriro.android.api.common.Quiz

data class GoToLevelUpScoringScreen(val quiz: Quiz) : QuizEvent()
