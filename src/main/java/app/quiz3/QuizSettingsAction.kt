package app.quiz3

/** State changes of the quiz settings sheet. */
sealed class QuizSettingsAction

/** A question's serial number. */
typealias QuestionSerial = String
