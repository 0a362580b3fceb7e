/*
 * Holds a level number and a subject name as a RalroTecBase value.
 */
package app.ralrotec

data class TakeLevelUpQuiz(
    val level: Int,
    val subjectName: String,
) : RalroTecBase()
