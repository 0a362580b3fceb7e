/*
 * Action carrying the theme chosen in the display-preference group.
 */
package app.settings2

import app.core.model.ThemeMode

internal data class SetDisplayPreference(val displayPreference: ThemeMode) : SettingsAction()
