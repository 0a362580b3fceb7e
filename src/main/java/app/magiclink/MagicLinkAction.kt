/*
 * Singleton navigation effects of the code screen; MagicLinkEffect is the same type under another
 * name.
 */
package app.magiclink

/** Where the code screen sends the user, or what it shows once (MagicLinkViewModel.navigation). */
sealed class MagicLinkAction

typealias MagicLinkEffect = MagicLinkAction

object GoToExamSelection : MagicLinkAction()

object GoToHome : MagicLinkAction()

object NoEffect : MagicLinkAction()
