// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.datapipelines.config

import io.customer.sdk.data.model.Region

/** Stand-in for the Customer.io data pipelines settings. */
class DataPipelinesModuleConfig(
    val region: Region,
    val flushAt: Int,
    val flushInterval: Int,
    val plugins: List<Any>,
    val trackDeviceAttributes: Boolean,
    val trackLifecycleEvents: Boolean,
    val autoTrackActivityScreens: Boolean,
    val migrationSiteId: String?,
)
