/*
 * The screen reaches navigation only through the implementer's NavController.
 */
package app.account

import androidx.navigation.NavController

/** The activity's side of the account details screen: it leaves or moves on through the graph. */
interface AccountDetailsNavigator {
    val navController: NavController
}
