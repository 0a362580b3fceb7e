/*
 * Action carrying a list of available question serials, compared by value.
 */
package app.settings

data class SetAvailableQuestionSerials(val serials: List<String>) : Action()
