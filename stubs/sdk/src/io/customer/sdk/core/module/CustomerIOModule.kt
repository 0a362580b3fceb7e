// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.sdk.core.module

/** Stand-in for a Customer.io SDK module: a name and a start-up step. */
interface CustomerIOModule {
    val moduleName: String

    fun initialize()
}
