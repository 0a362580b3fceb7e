/*
 * Settings action wrapping one QuestionGroups; equal when the groups match.
 */
package app.quiz3

import app.account2.QuestionGroups

data class SetQuestionSerialsGroups(
        val groups: QuestionGroups
) : QuizSettingsAction()
