/*
 * Navigation event to choose a version of the named exam.
 */
package app.createaccount

data class GoToSelectExamVersion(val examName: String, val examGuid: String) : NavigationEvent()
