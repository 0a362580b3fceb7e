package app.levelup

import app.account2.SubjectInfo
import com.cyriro.android.api.common.LevelUpProgress

/** A subject of the Level Up setup: its answers, the level reached, and whether all its levels are passed. */
data class LevelUpSubjectProgress(
    val info: SubjectInfo,
    val progress: LevelUpProgress,
    val isCompleted: Boolean
)
