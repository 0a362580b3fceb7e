/*
 * Wraps one footer text as a row whose equality, hash and string form depend on that text alone.
 */
package app.quizhistory.row

internal class QuizHistoryFooterRow(text: String) : QuizHistoryRow(7) {

    /**
     * Footer text.
     */
    public val text: String = text

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is QuizHistoryFooterRow)
            return false

        var otherRow = other

        // Footer rows match exactly when their texts are equal by String.equals, and rows of other
        // types never match.
        if (!this.text.equals(otherRow.text))
            return false

        return true
    }

    override fun hashCode(): Int {
        return this.text.hashCode()
    }

    override fun toString(): String {
        return "QuizHistoryFooterRow(text=" + this.text + ")"
    }

}
