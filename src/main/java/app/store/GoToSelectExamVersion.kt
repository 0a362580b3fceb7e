/*
 * Navigation event carrying an exam's name and guid to exam version selection.
 */
package app.store

data class GoToSelectExamVersion(val examName: String, val examGuid: String) : NavigationEvent()
