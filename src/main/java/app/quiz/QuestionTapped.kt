/*
 * Effect that carries the tapped question row's selection and tab.
 */
package app.quiz

data class QuestionTapped(val selectionAndTab: QuestionRowSelectionAndTab) : QuizResultsEffect()
