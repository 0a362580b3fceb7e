// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.sdk.data.model

/** Stand-in for the Customer.io data region. */
enum class Region {
    US,
    EU,
}
