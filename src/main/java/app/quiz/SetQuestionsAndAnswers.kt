/*
 * Action whose list the reducer stores as the state's questionsAndAnswers.
 */
package app.quiz

import app.core.model.QuestionAndAnswer

data class SetQuestionsAndAnswers(val questionsAndAnswers: List<QuestionAndAnswer>) : QuizResultsAction()
