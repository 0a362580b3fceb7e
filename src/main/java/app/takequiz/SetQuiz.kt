/*
 * Action for the quiz list carrying a non-null Quiz to set.
 */
package app.takequiz

import com.cyriro.android.api.common.Quiz

internal data class SetQuiz(val quiz: Quiz) : QuizListAction()
