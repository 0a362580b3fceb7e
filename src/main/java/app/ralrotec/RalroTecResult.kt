package app.ralrotec

/**
 * What a quiz-setup sheet hands back to the study tab once the user starts a quiz.
 */
abstract class RalroTecResult : java.io.Serializable

/**
 * The setup with nothing chosen: the study tab starts a Quick 10 quiz for it.
 */
object RalroTecDefault : RalroTecResult()
