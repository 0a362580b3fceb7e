package app.messaging

import di.SdkComponent
import events.DeviceTokenEvent

/**
 * Posts a received device token to the SDK event bus.
 */
object TokenReceivedHandler : (String?) -> Unit {
    /**
     * Null tokens are dropped so that only real tokens reach the event bus.
     */
    override fun invoke(token: String?) {
        if (token != null) {
            SdkComponent.eventBus().post(DeviceTokenEvent(token))
        }
    }
}
