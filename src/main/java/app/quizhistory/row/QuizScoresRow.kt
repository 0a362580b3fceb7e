/*
 * Wraps a QuizScoresViewState as a row and delegates equality, hashing and the string form to that
 * state, so two such rows match whenever their states do.
 */
package app.quizhistory.row

import app.quiz2.QuizScoresViewState

internal class QuizScoresRow(viewState: QuizScoresViewState) : QuizHistoryRow(3) {

    /**
     * State.
     */
    public val viewState: QuizScoresViewState = viewState

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is QuizScoresRow)
            return false

        var otherRow = other

        // Row comparison is exactly as strict as QuizScoresViewState.equals.
        if (!(this.viewState).equals(otherRow.viewState))
            return false

        return true
    }

    override fun hashCode(): Int {
        return this.viewState.hashCode()
    }

    override fun toString(): String {
        return "QuizScoresRow(viewState=" + this.viewState + ")"
    }

}
