/*
 * A single environment; API_KEY maps it to its key.
 */
package app.analytics

/** The tracking plan's environments, each with its own API key in [Analytics.API_KEY]. */
enum class AmpliEnvironment {
    STUDY,
}
