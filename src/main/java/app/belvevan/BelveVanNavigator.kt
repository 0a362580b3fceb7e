/*
 * Exposes a NavController for the screen to navigate with.
 */
package app.belvevan

import androidx.navigation.NavController

/** Where the legacy-access screen leads: the activity (LaunchActivity) implements it. */
interface BelveVanNavigator {
    val navController: NavController
}
