/*
 * Row carrying only the version text; render places it last in the list.
 */
package app.settings

data class SettingsTabFooterRow(
    val versionText: String,
) : SettingsTabRow(4)
