/*
 * A CyleBexResult that carries the message of a failed exam-date edit.
 */
package app.cylebex

data class EditExamDateFailure(val message: String) : CyleBexResult()
