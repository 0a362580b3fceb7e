/*
 * Contract the host implements: navigate applies an effect, navigateUp goes up.
 */
package app.magiclink

/** Where the code screen leads (MagicLinkSentPresenter): the activity (LaunchActivity) implements it. */
interface MagicLinkNavigator {
    fun navigate(effect: MagicLinkEffect)

    fun navigateUp()
}
