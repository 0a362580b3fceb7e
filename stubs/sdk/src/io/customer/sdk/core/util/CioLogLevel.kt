// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.sdk.core.util

/** Stand-in for the Customer.io SDK's log levels. */
enum class CioLogLevel {
    NONE,
    ERROR,
    INFO,
    DEBUG,
}
