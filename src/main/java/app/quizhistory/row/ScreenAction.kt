/*
 * Actions that StatsViewModel.reduce folds into the tab's State; reduce matches them exhaustively,
 * so a new subclass needs a branch there before it compiles.
 */
package app.quizhistory.row

import app.common2.ZonedDate

/**
 * A change to the stats tab state; each Set action replaces one field.
 */
sealed class ScreenAction

data class SetHasPremiumAccess(val hasPremiumAccess: Boolean) : ScreenAction()

data class SetStudyActivityCollapsed(val isCollapsed: Boolean) : ScreenAction()

/** The part of the day now, set again on each resume. */
data class StatsStateWrapper(val today: ZonedDate) : ScreenAction()
