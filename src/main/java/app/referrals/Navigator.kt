/*
 * The only member is the NavController the screen navigates with.
 */
package app.referrals

import androidx.navigation.NavController

/** The activity's side of the referrals screen: it leaves the screen through the graph. */
interface Navigator {
    val navController: NavController
}
