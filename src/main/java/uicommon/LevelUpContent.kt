package uicommon

import app.ui.widgets.LevelUpMeterState

/** What the Level Up scoring screen shows: the meter's start and end states, a title and a message. */
data class LevelUpContent(val from: LevelUpMeterState, val to: LevelUpMeterState, val title: String, val message: String)
