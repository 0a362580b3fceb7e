// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.sdk.core.di

import android.app.Application

/** Stand-in for the Customer.io SDK's Android components: the application it runs in. */
class AndroidSDKComponent(val application: Application)
