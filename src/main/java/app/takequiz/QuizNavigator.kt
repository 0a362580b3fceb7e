/*
 * Declares the navigation the quiz screen needs: three result screens, each handed the finished
 * quiz, plus close. Implementers decide how each one opens.
 */
package app.takequiz

import com.cyriro.android.api.common.Quiz

/**
 * Where the quiz screen leads. The single activity implements it: each result screen
 * (quizResultsFragment, draleLorScoreFragment, levelUpScoreFragment) opens with the quiz under
 * "Quiz" and "OpenedFromQuiz" true, as ActionHandler navigates; close goes back.
 */
interface QuizNavigator {
    fun goToQuizResults(quiz: Quiz)
    fun goToDraleLorScoring(quiz: Quiz)
    fun goToLevelUpScoring(quiz: Quiz)
    fun close()
}
