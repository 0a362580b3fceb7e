/*
 * Settings as loaded when the screen opened, paired field by field with the current choices, so
 * each pair shows whether that setting changed.
 */
package app.settings2

import app.core.model.BackupMode
import app.core.model.ExplanationTiming
import app.core.model.SortOrder
import app.core.model.ThemeMode

internal data class SettingsState(
    val initialShowAnswersMode: ExplanationTiming,
    val initialSubmitAnswersMode: BackupMode,
    val initialSubjectOrder: SortOrder,
    val initialDisplayPreference: ThemeMode,
    val showAnswersMode: ExplanationTiming,
    val submitAnswersMode: BackupMode,
    val subjectOrder: SortOrder,
    val displayPreference: ThemeMode,
)
