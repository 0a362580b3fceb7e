/*
 * Data-only QuizEvent that carries a single Quiz and nothing else.
 */
package app.takequiz

import com.cyriro.android.api.common.Quiz

data class GoToDraleLorScoringScreen(val quiz: Quiz) : QuizEvent()
