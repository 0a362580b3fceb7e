/*
 * Consumes login-method flags and reports the matching screen view to the binder's analytics.
 */
package app.store

import io.reactivex.rxjava3.functions.Consumer

/**
 * The login branch (kind 0) of the R8-merged app/store/FragmentBinder.kt, moved here: logs the
 * screen name for each login method the screen shows.
 */
class LoginMethodTracker(val target: Any) : Consumer<Any> {

    /**
     * The target must be a LoginBinder and the event a Boolean, or the casts throw. The screen
     * names are sent exactly as written.
     */
    override fun accept(event: Any) {
                val presenter = target as LoginBinder
                // The event is the login-method flag from the login state, so true means password
                // login and false means the magic email flow.
                if (event as Boolean) {
                    presenter.analytics.trackScreenView("Onboarding Password Login")
                } else {
                    presenter.analytics.trackScreenView("Onboarding Magic Email")
                }
    }
}
