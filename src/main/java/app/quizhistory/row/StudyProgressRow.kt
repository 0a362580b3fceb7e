/*
 * Wraps a StudyProgressViewState as a row and delegates its equality, hash and string form to that
 * state, so rows built from equal states are interchangeable.
 */
package app.quizhistory.row

import app.ui.studyprogress.StudyProgressViewState

internal class StudyProgressRow(viewState: StudyProgressViewState) : QuizHistoryRow(1) {

    /**
     * State.
     */
    public val viewState: StudyProgressViewState = viewState

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is StudyProgressRow)
            return false

        var otherRow = other

        // The result is only as strict as StudyProgressViewState.equals, since no other field is
        // compared.
        if (!(this.viewState).equals(otherRow.viewState))
            return false

        return true
    }

    override fun hashCode(): Int {
        return this.viewState.hashCode()
    }

    override fun toString(): String {
        return "StudyProgressRow(viewState=" + this.viewState + ")"
    }

}
