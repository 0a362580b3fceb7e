/*
 * An action that carries a tap; reduce turns LevelUpNextEvent into NextTapped.
 */
package app.levelup

data class SetTapEvent(val tapEvent: LevelUpSubjectInfo) : LevelUpAction()
