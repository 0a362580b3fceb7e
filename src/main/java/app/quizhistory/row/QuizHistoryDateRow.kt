/*
 * Holds a calendar date and its display text as one row, with value equality, hashing and a string
 * form built from both fields.
 */
package app.quizhistory.row

import java.time.LocalDate

internal class QuizHistoryDateRow(date: LocalDate, dateText: String) : QuizHistoryRow(5) {

    /**
     * Date.
     */
    public val date: LocalDate = date

    /**
     * Date title.
     */
    public val dateText: String = dateText

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is QuizHistoryDateRow)
            return false

        var otherRow = other

        // LocalDate.equals compares the calendar date, so two rows built from separate but equal
        // LocalDate values still match.
        if (!this.date.equals(otherRow.date))
            return false

        if (!this.dateText.equals(otherRow.dateText))
            return false

        return true
    }

    override fun hashCode(): Int {
        // For example, a date hash of 2 and a text hash of 5 give 2*31 + 5 = 67; large hashes
        // overflow and wrap.
        return this.date.hashCode() * 31 + this.dateText.hashCode()
    }

    override fun toString(): String {
        return "QuizHistoryDateRow(date=" + this.date + ", dateText=" + this.dateText + ")"
    }

}
