/*
 * Wraps a SubjectScoresViewState as a row and delegates equality, hashing and the string form to
 * that state, so rows holding equal states compare and hash alike.
 */
package app.quizhistory.row

import com.cyriro.android.stats.subjectscores.SubjectScoresViewState

internal class SubjectScoresRow(viewState: SubjectScoresViewState) : QuizHistoryRow(2) {

    /**
     * State.
     */
    public val viewState: SubjectScoresViewState = viewState

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is SubjectScoresRow)
            return false

        var otherRow = other

        if (!(this.viewState).equals(otherRow.viewState))
            return false

        return true
    }

    override fun hashCode(): Int {
        // This matches equals, because both depend on the same single viewState field.
        return this.viewState.hashCode()
    }

    override fun toString(): String {
        return "SubjectScoresRow(viewState=" + this.viewState + ")"
    }

}
