/*
 * Action carrying a list of answered question serials, compared by value.
 */
package app.settings

data class SetAnsweredQuestionSerials(val serials: List<String>) : Action()
