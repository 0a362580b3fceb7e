/*
 * Marker interface for Level Up taps. BackTapped and LevelUpDismissedState are singletons, and the
 * aliases add names, not types.
 */
package app.levelup

/**
 * The latest tap on the Level Up setup: back, next (NextTapped, on the last page or not), or none
 * since the sheet opened.
 */
interface LevelUpSubjectInfo

typealias LevelUpNavEvent = LevelUpSubjectInfo

object BackTapped : LevelUpSubjectInfo

typealias LevelUpNoOpState = BackTapped

object LevelUpDismissedState : LevelUpSubjectInfo
