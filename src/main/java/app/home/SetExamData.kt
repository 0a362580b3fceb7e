/*
 * Wraps one ExamData as a PlanHeader; equals, hashCode and toString all go through that single
 * field, so two instances are equal exactly when their examData values are equal.
 */
package app.home

import com.cyriro.android.api.SelectedExamData.ExamData

class SetExamData(val examData: ExamData) : PlanHeader() {
    override fun hashCode(): Int {
        return this.examData.hashCode()
    }

    override fun toString(): String {
        return "SetExamData(examData=${this.examData})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SetExamData) {
            return false
        }
        if (this.examData != other.examData) {
            return false
        }
        return true
    }
}
