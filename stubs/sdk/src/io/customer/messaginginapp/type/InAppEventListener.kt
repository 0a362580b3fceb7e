// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.messaginginapp.type

/** Stand-in for the listener of Customer.io in-app message events; the stand-in raises none. */
interface InAppEventListener
