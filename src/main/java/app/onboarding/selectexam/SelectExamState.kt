/*
 * Aliases only: each name and its target are the same type.
 */
package app.onboarding.selectexam

/** The switch-exam sheet's names for the select-exam state, its loaded bundle and its exam row. */
typealias SelectExamState = ExamScreenState
typealias SelectExamSuccess = Success
typealias SelectExamRow = SelectExamExamRow
