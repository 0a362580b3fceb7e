/*
 * Action carrying the backup mode chosen for submitting answers.
 */
package app.settings2

import app.core.model.BackupMode

internal data class SetSubmitAnswersMode(val mode: BackupMode) : SettingsAction()
