/*
 * Action carrying the finished quiz settings, produced by toAction when start is clicked with
 * options shown.
 */
package app.quiz3

import app.ralrotec.ByoRalroTecResult

data class StartQuiz(val result: ByoRalroTecResult) : ConfigureByoQuizAction()
