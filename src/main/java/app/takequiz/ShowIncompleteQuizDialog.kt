/*
 * An event holding the answered count, the total question count and the exam mode, with equals,
 * hashCode and toString written by hand over those three fields.
 */
package app.takequiz

import app.core.model.ExamType

internal class ShowIncompleteQuizDialog(val questionsAnswered: Int, val totalQuestions: Int, val mode: ExamType) : TakeQuizEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ShowIncompleteQuizDialog) {
            return false
        }
        if (mode != other.mode) {
            return false
        }
        if (questionsAnswered != other.questionsAnswered) {
            return false
        }
        return totalQuestions == other.totalQuestions
    }

    /**
     * Folds mode, then questionsAnswered, then totalQuestions with factor 31, so events that are
     * equal get equal hashes.
     */
    override fun hashCode(): Int {
        var result = mode.hashCode()
        result = result * 31 + questionsAnswered.hashCode()
        result = result * 31 + totalQuestions.hashCode()
        return result
    }

    override fun toString(): String =
        "ShowIncompleteQuizDialog(mode=$mode, questionsAnswered=$questionsAnswered, totalQuestions=$totalQuestions)"
}
