/*
 * Settings action holding a Long set; equality ignores order and duplicates.
 */
package app.quiz3

data class SetSelectedSubjects(
        val subjects: Set<Long>
) : QuizSettingsAction()
