/*
 * Pairs the tapped question row with every row of the list it was tapped in.
 */
package app.quiz

data class QuestionRowSelection(
        val selectedRow: QuestionRow,
        val allRows: List<QuestionRow>
)
