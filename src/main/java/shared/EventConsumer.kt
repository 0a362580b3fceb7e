/*
 * Every event, whatever it holds and whatever the kind, calls deleteAccount on the presenter.
 */
package shared

import app.launch.DeepLinkReceiver
import io.reactivex.rxjava3.functions.Consumer

/** The launch presenter's reaction (kind 28) to a change of the signed-in user's record. */
class EventConsumer(val kind: Int, val presenter: DeepLinkReceiver) : Consumer<Any> {
    override fun accept(event: Any) {
        presenter.deleteAccount()
    }
}
