/*
 * A QuizSelection variant that wraps another QuizSelection in quizSelection.
 */
package app.home

data class OutOfFreeQuestions constructor(val quizSelection: QuizSelection) : QuizSelection()
