/*
 * "Save failed" with a cause of "timeout" gives "Save failed (timeout)"; with a null or blank
 * cause message it stays "Save failed".
 */
package app.account

/** An error text that keeps its cause: the screen's message, then the cause's own message if it has one. */
object ErrorText {
    fun withCause(message: String, cause: Throwable): String =
        cause.message?.takeIf { it.isNotBlank() }?.let { "$message ($it)" } ?: message
}
