// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.sdk.core.di

import io.customer.sdk.core.module.CustomerIOModule
import io.customer.sdk.core.util.Logger

/** Stand-in for the Customer.io SDK's shared components: modules, logger and registered factories. */
object SDKComponent {
    val modules: MutableMap<String, CustomerIOModule> = mutableMapOf()
    val overrides: MutableMap<String, Any> = mutableMapOf()
    val singletons: MutableMap<String, Any> = mutableMapOf()
    private val logger = Logger()

    fun logger(): Logger = logger
}
