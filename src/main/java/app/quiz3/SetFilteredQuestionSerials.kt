/*
 * Settings action holding a serial list; equality compares list contents.
 */
package app.quiz3

data class SetFilteredQuestionSerials(
        val serials: List<QuestionSerial>
) : QuizSettingsAction()
