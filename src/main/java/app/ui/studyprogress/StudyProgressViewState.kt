/*
 * An immutable value holder for one render of the study-progress card. Equality, hashing and text
 * cover all eight fields, so two states with the same values compare equal.
 */
package app.ui.studyprogress

class StudyProgressViewState(
    val titleText: String,
    val progressBarProgress: Int,
    val questionBankLabelText: String,
    val questionBankValueText: String,
    val answeredQuestionsValueText: String,
    val unansweredQuestionsValueText: String,
    val premiumAnsweredQuestionsIsVisible: Boolean,
    val premiumAnsweredQuestionsValueText: String
) {
    /**
     * Checks identity first, then the type, then every field in declaration order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StudyProgressViewState) return false
        return titleText == other.titleText &&
            progressBarProgress == other.progressBarProgress &&
            questionBankLabelText == other.questionBankLabelText &&
            questionBankValueText == other.questionBankValueText &&
            answeredQuestionsValueText == other.answeredQuestionsValueText &&
            unansweredQuestionsValueText == other.unansweredQuestionsValueText &&
            premiumAnsweredQuestionsIsVisible == other.premiumAnsweredQuestionsIsVisible &&
            premiumAnsweredQuestionsValueText == other.premiumAnsweredQuestionsValueText
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field. For example, a title hash of 1 and a
        // progress of 2 give 31 * 1 + 2 = 33 before the next string is mixed in.
        var result = titleText.hashCode()
        result = 31 * result + progressBarProgress
        result = 31 * result + questionBankLabelText.hashCode()
        result = 31 * result + questionBankValueText.hashCode()
        result = 31 * result + answeredQuestionsValueText.hashCode()
        result = 31 * result + unansweredQuestionsValueText.hashCode()
        // The Boolean counts as 1 when true and 0 when false.
        result = 31 * result + (if (premiumAnsweredQuestionsIsVisible) 1 else 0)
        result = 31 * result + premiumAnsweredQuestionsValueText.hashCode()
        return result
    }

    override fun toString(): String {
        // Lists every field with its name, including titleText.
        return "StudyProgressViewState(titleText=$titleText, progressBarProgress=$progressBarProgress, questionBankLabelText=$questionBankLabelText, questionBankValueText=$questionBankValueText, answeredQuestionsValueText=$answeredQuestionsValueText, unansweredQuestionsValueText=$unansweredQuestionsValueText, premiumAnsweredQuestionsIsVisible=$premiumAnsweredQuestionsIsVisible, premiumAnsweredQuestionsValueText=$premiumAnsweredQuestionsValueText)"
    }
}
