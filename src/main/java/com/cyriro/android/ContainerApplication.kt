/*
 * Boots the app process by injecting singletons from the Hilt-generated component, then
 * configuring the theme, RxJava scheduling and error routing, the Amplitude tracker, Intercom, the
 * Customer.io SDK and its modules, a datastore sync subscription and two notification channels.
 * onCreate fills the lateinit fields from ApplicationComponent before it calls setUp, which reads
 * them. The Amplitude and Customer.io branches each look for an existing client first, so a second
 * pass reuses it instead of building another.
 */
package com.cyriro.android

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Looper
import app.account2.PreferenceStore as AppPreferences
import app.account2.UserDataStore as Datastore
import app.analytics.AmpliEnvironment
import app.analytics.Analytics as Ampli
import app.analytics.AnalyticsConstants.defaultConfig as trackingPlan
import app.analytics.AnalyticsConstants.defaultInstance as ampli
import app.analytics.ShutdownHook
import app.callbacks.UndeliverableErrorReporter
import app.common2.NightModeHelper as DeviceThemeUtil
import app.common2.ReminderNotifier as NotificationUtil
import app.screens.AnalyticsTracker as AnalyticsServices
import com.amplitude.android.Amplitude as TrackerClient
import com.amplitude.android.Configuration as TrackerConfiguration
import com.amplitude.android.DefaultTrackingOptions as TrackingOptions
import com.amplitude.core.platform.plugins.GetAmpliExtrasPlugin as PlanPlugin
import com.segment.analytics.kotlin.core.Analytics as AnalyticsClient
import dagger.hilt.android.internal.managers.ApplicationComponentManager as AppComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import di.ApplicationComponent
import di.ApplicationComponentSupplier
import di.ApplicationInjector
import inappevents.InAppMessageListener
import io.customer.datapipelines.config.DataPipelinesModuleConfig as SdkConfig
import io.customer.messaginginapp.MessagingInAppModuleConfig
import io.customer.messaginginapp.ModuleMessagingInApp
import io.customer.messagingpush.ModuleMessagingPushFCM as PushMessagingModule
import io.customer.sdk.CustomerIO as SdkInstance
import io.customer.sdk.CustomerIOBuilder as SdkBuilder
import io.customer.sdk.core.di.SDKComponent as SdkComponents
import io.customer.sdk.core.util.Logger as SdkLogger
import io.customer.sdk.data.model.Region
import io.intercom.android.sdk.Intercom
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.plugins.RxJavaPlugins

class ContainerApplication : Application(), GeneratedComponentManager<Any> {

    /**
     * Hilt's manager builds the component from the supplier on first request and returns that same
     * one afterwards, so onCreate and generatedComponent share one graph.
     */
    private val component = AppComponentManager(ApplicationComponentSupplier(this))
    /**
     * These are assigned in onCreate, so any read before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var datastore: Datastore
    lateinit var analytics: AnalyticsServices
    lateinit var notificationUtil: NotificationUtil
    lateinit var appPreferences: AppPreferences
    lateinit var deviceThemeUtil: DeviceThemeUtil

    override fun generatedComponent(): Any = component.generatedComponent()

    /**
     * Makes the injection block run only once per application object.
     */
    private var initialized = false

    override fun onCreate() {
        if (!initialized) {
            initialized = true
            // The component is viewed as ApplicationComponent to reach its providers, and each
            // get() result is cast to its field's type.
            val singletonComponent = component.generatedComponent() as ApplicationInjector as ApplicationComponent
            datastore = singletonComponent.userDataStore.get() as Datastore
            analytics = singletonComponent.analyticsTracker.get() as AnalyticsServices
            notificationUtil = singletonComponent.notificationUtil.get() as NotificationUtil
            appPreferences = singletonComponent.preferenceStore.get() as AppPreferences
            deviceThemeUtil = singletonComponent.nightModeHelper.get() as DeviceThemeUtil
        }
        setUp()
    }

    private fun setUp() {
        // The framework's Application setup runs here, after injection but before any SDK is
        // configured.
        super.onCreate()

        // apply the stored theme preference
        deviceThemeUtil.setDisplayPreference(appPreferences.displayPreference)

        // With async set to true, main-thread work is posted as asynchronous messages, so the
        // looper's sync barriers do not hold it back.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper(), true) }
        // Errors that RxJava cannot deliver to a subscriber go to this reporter rather than to the
        // default handler.
        RxJavaPlugins.setErrorHandler(UndeliverableErrorReporter(this))

        // load the Ampli tracking plan
        val environment = AmpliEnvironment.STUDY
        val trackingOptions = TrackingOptions(true, false, true, false)
        val configuration = TrackerConfiguration(
            apiKey = "YOUR_AMPLITUDE_API_KEY",
            context = this,
            defaultTracking = trackingOptions)
        ampli.disabled = false
        // Only one tracker client is built: if one already exists, a warning is printed, and a new
        // client needs a non-empty API key entry for the environment.
        if (ampli.client != null) {
            System.err.println("Warning: Ampli is already initialized. ampli.load() should be called once at application start up.")
        } else if (Ampli.API_KEY[environment].toString() != "") {
            val client = TrackerClient(configuration)
            Runtime.getRuntime().addShutdownHook(ShutdownHook(client))
            ampli.client = client
            val clientConfiguration = client.configuration
            // A plan already on the configuration is kept, and the default tracking plan is used
            // only when none is set.
            if (clientConfiguration?.plan == null) {
                clientConfiguration?.plan = trackingPlan
            }
            client.add(PlanPlugin())
        } else {
            System.err.println("ampli.load() requires 'environment', 'client.apiKey', or 'client.instance'")
        }

        // initialize Intercom
        Intercom.initialize(
            application = this,
            apiKey = "YOUR_INTERCOM_API_KEY",
            appId = "YOUR_INTERCOM_APP_ID")

        // initialize the Customer.io SDK
        val builder = SdkBuilder(this)
        builder.trackScreenViews = true
        val inAppConfig = MessagingInAppModuleConfig
            .Builder("YOUR_CUSTOMER_IO_SITE_ID", Region.US)
            .setEventListener(InAppMessageListener())
            .build()
        builder.modules.add(ModuleMessagingInApp(inAppConfig))
        builder.modules.add(PushMessagingModule())
        builder.migrationSiteId = "YOUR_CUSTOMER_IO_SITE_ID"

        // The logger level is copied from the builder before the instance is created, so the
        // creation messages below follow that level.
        val modules = SdkComponents.modules
        (SdkComponents.logger() as SdkLogger).logLevel = builder.logLevel
        val config = SdkConfig(
            builder.region,
            builder.flushAt,
            builder.flushInterval,
            builder.plugins,
            builder.trackDeviceAttributes,
            builder.trackLifecycleEvents,
            builder.trackScreenViews,
            builder.migrationSiteId)
        val sdkComponent = builder.androidSDKComponent
        // Holding the SDK lock makes the check and the create one step, so concurrent callers
        // share one instance and any later call gets the existing one.
        val instance = synchronized(SdkInstance.lock) {
            val logger = SdkComponents.logger() as SdkLogger
            val existing = SdkInstance.instance
            if (existing != null) {
                logger.info("CustomerIO instance is already initialized, skipping the initialization.")
                existing
            } else {
                logger.debug("creating new instance of CustomerIO SDK.")
                // a registered override takes precedence over the default factory
                val factory = (SdkComponents.overrides["AnalyticsFactory"] as? (SdkConfig) -> AnalyticsClient)
                    ?: (SdkComponents.singletons["AnalyticsFactory"] as? (SdkConfig) -> AnalyticsClient)
                // If neither map holds a factory, the instance is built with a null analytics
                // client.
                val analyticsClient = factory?.invoke(config)
                SdkInstance(sdkComponent, config, analyticsClient).also { SdkInstance.instance = it }
            }
        }
        // The core instance is stored under DataPipelines, then each builder module is keyed by
        // its moduleName, and a matching name replaces the earlier entry.
        modules["DataPipelines"] = instance
        modules.putAll(builder.modules.associateBy { it.moduleName })
        // Every entry, including the core instance, has initialize() called once, in the map's
        // iteration order.
        for (entry in modules.entries) {
            val module = entry.value
            (builder.logger as SdkLogger).debug("initializing SDK module ${module.moduleName}...")
            module.initialize()
        }

        // subscribe to the datastore's sync stream
        datastore.observeSync().subscribe()

        // create default app notification channels
        with (notificationUtil) {
            // context and notificationManager come from notificationUtil, and the name,
            // description and importance variables are reused for the second channel.
            var name = context.getString(2132018276)
            var descriptionText = context.getString(2132018275)
            var importance = NotificationManager.IMPORTANCE_DEFAULT
            // A notification must name this ID to land in this channel, and creating an ID that
            // already exists updates that channel instead of adding a duplicate.
            val channel = NotificationChannel(
                "Reminders",
                name,
                importance).apply {
                    description = descriptionText
                }
            notificationManager.createNotificationChannel(channel)

            name = context.getString(2132018273)
            descriptionText = context.getString(2132018274)
            // Low importance lets data-sync notices appear without sound.
            importance = NotificationManager.IMPORTANCE_LOW
            val dataChannel = NotificationChannel(
                "DataSync",
                name,
                importance).apply {
                    description = descriptionText
                }
            notificationManager.createNotificationChannel(dataChannel)
        }
    }
}
