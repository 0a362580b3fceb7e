/*
 * Adds to Hilt's activity component one method that fills in LaunchActivity's injected members.
 */
package app.launch

import com.cyriro.android.launch.LaunchActivity
import dagger.hilt.android.components.ActivityComponent

/** The activity component seen as the injector of LaunchActivity's members. */
interface ActivityInjector : ActivityComponent {
    fun injectLaunchActivity(activity: LaunchActivity)
}
