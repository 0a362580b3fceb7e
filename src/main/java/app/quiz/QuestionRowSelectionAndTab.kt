/*
 * Adds the results tab a tapped row came from to that row's selection.
 */
package app.quiz

data class QuestionRowSelectionAndTab(val selection: QuestionRowSelection,
                                      val tab: SelectionTab)
