// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.sdk

import android.app.Application
import io.customer.sdk.core.di.AndroidSDKComponent
import io.customer.sdk.core.di.SDKComponent
import io.customer.sdk.core.module.CustomerIOModule
import io.customer.sdk.core.util.CioLogLevel
import io.customer.sdk.core.util.Logger
import io.customer.sdk.data.model.Region

/** Stand-in for the Customer.io SDK builder: the settings and modules the app gives it. */
class CustomerIOBuilder(val applicationContext: Application) {
    var region: Region = Region.US
    var logLevel: CioLogLevel = CioLogLevel.ERROR
    var flushAt: Int = 20
    var flushInterval: Int = 30
    val plugins: MutableList<Any> = mutableListOf()
    var trackDeviceAttributes: Boolean = true
    var trackLifecycleEvents: Boolean = true
    var trackScreenViews: Boolean = false
    var migrationSiteId: String? = null
    val modules: MutableList<CustomerIOModule> = mutableListOf()
    val androidSDKComponent: AndroidSDKComponent = AndroidSDKComponent(applicationContext)
    val logger: Logger get() = SDKComponent.logger()
}
