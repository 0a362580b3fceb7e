/*
 * Carries an identifier, question serials and timing options as a RalroTecResult.
 */
package app.ralrotec

data class DraleLorOnboardingResult(
    val draleLorId: String,
    val questionSerials: List<String>,
    val timeLimitMinutes: Int,
    val allowExtraTime: Boolean,
) : RalroTecResult()
