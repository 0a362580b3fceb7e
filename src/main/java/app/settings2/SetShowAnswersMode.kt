/*
 * Action carrying the explanation timing chosen for showing answers.
 */
package app.settings2

import app.core.model.ExplanationTiming

internal data class SetShowAnswersMode(val mode: ExplanationTiming) : SettingsAction()
