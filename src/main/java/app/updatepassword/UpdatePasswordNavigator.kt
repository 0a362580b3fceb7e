package app.updatepassword

import androidx.navigation.NavController

/** The activity's side of the update password screen: it leaves the screen through the graph. */
interface UpdatePasswordNavigator {
    val navController: NavController
}
