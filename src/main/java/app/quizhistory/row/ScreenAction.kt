package app.quizhistory.row

/**
 * A change to the stats tab state; each Set action replaces one field.
 */
sealed class ScreenAction

data class SetHasPremiumAccess(val hasPremiumAccess: Boolean) : ScreenAction()

data class SetStudyActivityCollapsed(val isCollapsed: Boolean) : ScreenAction()
