/*
 * Defines reusable navigation option blocks. Two set the enter, exit and pop animation resources,
 * two apply those sets through NavOptionsBuilder.anim, and one pops back to a fixed destination.
 */
package app.launch

import androidx.navigation.AnimBuilder
import androidx.navigation.NavOptionsBuilder

/**
 * In this set, exit and popEnter use the same animation resource.
 */
val dialogNavOptions: (AnimBuilder) -> Unit = {
    it.enter = 2130772025
    it.exit = 2130772023
    it.popEnter = 2130772023
    it.popExit = 2130772024
}

val noAnimNavOptions: (AnimBuilder) -> Unit = {
    it.enter = 2130772019
    it.exit = 2130772020
    it.popEnter = 2130772021
    it.popExit = 2130772022
}

/**
 * Pops back to 2131362626, that destination included, without saving the popped state.
 */
val popNavOptions: (NavOptionsBuilder) -> Unit = {
    it.popUpTo(2131362626) {
        inclusive = true
        saveState = false
    }
}

/**
 * Applies the noAnimNavOptions animation set; DeepLinkReceiver uses it for the reauth navigation.
 */
val slideNavOptions: (NavOptionsBuilder) -> Unit = {
    it.anim(noAnimNavOptions)
}

val fadeNavOptions: (NavOptionsBuilder) -> Unit = {
    it.anim(dialogNavOptions)
}
