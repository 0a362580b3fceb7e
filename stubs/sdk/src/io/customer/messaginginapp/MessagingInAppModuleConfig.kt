// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.messaginginapp

import io.customer.messaginginapp.type.InAppEventListener
import io.customer.sdk.data.model.Region

/** Stand-in for the Customer.io in-app messaging settings. */
class MessagingInAppModuleConfig private constructor(
    val siteId: String,
    val region: Region,
    val eventListener: InAppEventListener?,
) {
    class Builder(private val siteId: String, private val region: Region) {
        private var eventListener: InAppEventListener? = null

        fun setEventListener(eventListener: InAppEventListener): Builder = apply { this.eventListener = eventListener }

        fun build(): MessagingInAppModuleConfig = MessagingInAppModuleConfig(siteId, region, eventListener)
    }
}
