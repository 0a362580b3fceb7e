/*
 * Wraps a StudyActivityViewState as a row and delegates equality, hashing and the string form to
 * that state, so a row matches another exactly when the states match.
 */
package app.quizhistory.row

import studyactivity.StudyActivityViewState

internal class StudyActivityRow(viewState: StudyActivityViewState) : QuizHistoryRow(4) {

    /**
     * State.
     */
    public val viewState: StudyActivityViewState = viewState

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is StudyActivityRow)
            return false

        var otherRow = other

        // Any row of another type returns false above, so only two StudyActivityRow values reach
        // this state comparison.
        if (!(this.viewState).equals(otherRow.viewState))
            return false

        return true
    }

    override fun hashCode(): Int {
        return this.viewState.hashCode()
    }

    override fun toString(): String {
        return "StudyActivityRow(viewState=" + this.viewState + ")"
    }

}
