// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.messagingpush

import io.customer.sdk.core.module.CustomerIOModule

/** Stand-in for the Customer.io push messaging module (Firebase messaging): registers no token. */
class ModuleMessagingPushFCM : CustomerIOModule {
    override val moduleName: String = "MessagingPushFCM"

    override fun initialize() = Unit
}
