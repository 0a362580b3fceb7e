/*
 * Forwards a screen title to the Customer.io SDK as a screen event.
 */
package app.screens

import io.customer.sdk.CustomerIO

class CustomerIOTracker {
    companion object {
        fun trackScreen(title: String) {
            CustomerIO.instance().screen(title)
        }
    }
}
