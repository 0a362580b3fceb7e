/*
 * Magic-link action holding an exam's name and guid; equality compares both.
 */
package app.magiclink

data class GoToSelectExamVersion(
    val examName: String,
    val examGuid: String,
) : MagicLinkAction()
