package app.quiz

/**
 * Replaces the state's questions-and-answers list wholesale.
 */
data class SetQuestionsAndAnswers(val questionsAndAnswers: List<QuestionAndAnswer>) : QuizResultsAction()
