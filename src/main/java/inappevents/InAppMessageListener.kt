package inappevents

import io.customer.messaginginapp.type.InAppEventListener

/** Listener given to Customer.io in-app messaging; the app takes no action on its events. */
class InAppMessageListener : InAppEventListener
