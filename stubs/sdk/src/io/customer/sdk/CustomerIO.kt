// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.sdk

import com.segment.analytics.kotlin.core.Analytics
import io.customer.datapipelines.config.DataPipelinesModuleConfig
import io.customer.sdk.core.di.AndroidSDKComponent
import io.customer.sdk.core.di.SDKComponent
import io.customer.sdk.core.module.CustomerIOModule

/** Stand-in for the Customer.io SDK instance (the data pipelines module): keeps the identified user. */
class CustomerIO(
    val androidSDKComponent: AndroidSDKComponent,
    val moduleConfig: DataPipelinesModuleConfig,
    val analytics: Analytics?,
) : CustomerIOModule {

    override val moduleName: String = "DataPipelines"

    /** The user id given to [identify], until [clearIdentify]. */
    var identifiedUserId: String? = null
        private set

    override fun initialize() = Unit

    fun identify(userId: String) {
        // Only stores the id; the SDK also sends an identify call.
        identifiedUserId = userId
    }

    fun clearIdentify() {
        identifiedUserId = null
    }

    fun screen(title: String) {
        // Only logs the title; the real SDK sends it as a screen event.
        SDKComponent.logger().debug("screen: $title")
    }

    companion object {
        /** Guards the creation of [instance]. */
        val lock = Any()

        @Volatile
        var instance: CustomerIO? = null

        /** Like the SDK, fails when the SDK has not been built yet. */
        @JvmStatic
        fun instance(): CustomerIO =
            instance ?: throw IllegalStateException("CustomerIO is not initialized. CustomerIOBuilder.build() must be called first.")
    }
}
