// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.messaginginapp

import io.customer.sdk.core.module.CustomerIOModule

/** Stand-in for the Customer.io in-app messaging module: shows no messages. */
class ModuleMessagingInApp(val moduleConfig: MessagingInAppModuleConfig) : CustomerIOModule {
    override val moduleName: String = "MessagingInApp"

    override fun initialize() = Unit
}
