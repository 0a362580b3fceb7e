/*
 * Settings action wrapping one BackupMode; equal when the mode matches.
 */
package app.quiz3

import app.core.model.BackupMode

data class SetSubmitAnswersMode(
        val mode: BackupMode
) : QuizSettingsAction()
