package app.screens

/**
 * These are the inputs for trackDraleLorFinished. Each field becomes a string property of the same
 * name.
 */
data class DraleLorFinishedParams (
    val abandoned: Boolean,
    val examName: String,
    val percentageAnswered: Int,
    val minutesInExam: Int,
    val choseExtraTime: Boolean,
    val percentQuestionBankCompleted: Int,
    val priorMockExamsCompleted: Int,
    val feedbackResponse: String
)
