/*
 * Passes the launch wait's completion signal on to the presenter's account-deletion step.
 */
package launch

import app.launch.DeepLinkReceiver
import io.reactivex.rxjava3.functions.Consumer

/** Once the launch wait is over (the timer and the first sync), a pending deletion is shown. */
class LaunchSuccessConsumer(private val presenter: DeepLinkReceiver) : Consumer<Unit> {
    override fun accept(value: Unit) {
        presenter.deleteAccount()
    }
}
