/*
 * Defines the event that opens the email preference center at a given URL.
 */
package app.settings

data class OpenEmailPreferenceCenter(
    val url: String,
): QuizSettingsViewModel()
