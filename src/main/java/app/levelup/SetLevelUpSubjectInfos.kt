/*
 * Action carrying the per-subject progress list as a LevelUpAction.
 */
package app.levelup

data class SetLevelUpSubjectInfos(val infos: List<LevelUpSubjectProgress>) : LevelUpAction()
