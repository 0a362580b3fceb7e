package app.ui.widgets

/** What the Level Up meter shows: a level in progress (percent of its goal) or a completed level. */
sealed class LevelUpMeterState(val levelText: String)

class InProgressState(levelText: String, val progress: Int) : LevelUpMeterState(levelText)

class CompleteState(levelText: String) : LevelUpMeterState(levelText)
