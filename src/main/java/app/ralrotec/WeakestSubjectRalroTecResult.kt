/*
 * Carries a chosen subject name and question count as a RalroTecResult.
 */
package app.ralrotec

data class WeakestSubjectRalroTecResult(
    val subject: String,
    val questionCount: Int,
) : RalroTecResult()
