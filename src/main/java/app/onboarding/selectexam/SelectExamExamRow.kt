/*
 * Holds one exam row of the exam-selection list, with value equality built by hand so that the
 * count text is compared as plain characters.
 */
package app.onboarding.selectexam

import android.text.SpannableStringBuilder
import com.cyriro.android.api.SelectedExamData

class SelectExamExamRow(
    val examData: SelectedExamData.ExamData,
    val descriptiveName: String,
    questionAndSubjectCount: SpannableStringBuilder,
    val premiumAccessLabelVisibility: Int,
    val borderIsVisible: Boolean,
) : ExamRowItem(2) {
    /**
     * The builder passed in is kept as the same object rather than copied, so later edits to it
     * change this row's text and its hash.
     */
    val questionAndSubjectCount: CharSequence = questionAndSubjectCount

    // The count text is compared by its characters only, so its spans do not matter.
    override fun equals(other: Any?): Boolean {
        if (other is SelectExamExamRow) {
            if (other.examData == examData && other.descriptiveName == descriptiveName
                && other.questionAndSubjectCount.toString() == questionAndSubjectCount.toString()
                && other.premiumAccessLabelVisibility == premiumAccessLabelVisibility
                && other.borderIsVisible == borderIsVisible
            ) {
                return true
            }
        }
        return false
    }

    /**
     * The field hashes are summed and the count text is hashed via its string form, matching
     * `equals`, so two rows that differ only in spans get the same hash.
     */
    override fun hashCode(): Int {
        return examData.hashCode() + descriptiveName.hashCode() + questionAndSubjectCount.toString().hashCode() +
            premiumAccessLabelVisibility.hashCode() + borderIsVisible.hashCode()
    }

    override fun toString(): String {
        return "SelectExamExamRow(examData=$examData, descriptiveName=$descriptiveName, " +
            "questionAndSubjectCount=$questionAndSubjectCount, " +
            "premiumAccessLabelVisibility=$premiumAccessLabelVisibility, borderIsVisible=$borderIsVisible)"
    }
}
