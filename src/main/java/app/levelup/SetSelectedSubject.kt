/*
 * An action that, in LevelUpViewModel.reduce, sets the selected subject name.
 */
package app.levelup

data class SetSelectedSubject(val subject: String) : LevelUpAction()
