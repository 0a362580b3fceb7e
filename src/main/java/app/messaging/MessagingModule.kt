/*
 * Starts the FCM push module. It asks Firebase for the current device token when the token
 * provider reports availability. It also launches a coroutine on the SDK scope that collects
 * tokens from the token store and hands each one to TokenReceivedHandler, which posts non-null
 * tokens to the event bus.
 */
package app.messaging

import com.google.firebase.messaging.FirebaseMessaging
import di.SdkComponent
import module.ModuleConfig
import module.SdkModule
import push.FcmTokenProvider
import store.PushTokenStore
import tasks.FcmTokenListener

class MessagingModule : SdkModule {

    override val moduleConfig: ModuleConfig = MessagingModuleConfig()
    override val moduleName: String = "MessagingPushFCM"

    /**
     * Reuses the registered store singleton when one exists; otherwise a new instance is created.
     */
    private val tokenStore: PushTokenStore =
        SdkComponent.singletons[PushTokenStore::class.java.name] as? PushTokenStore ?: PushTokenStore()
    private val scope = SdkComponent.scopeProvider()

    override fun initialize() {
        val androidComponent = SdkComponent.android()
        val tokenProvider =
            androidComponent.singletons[FcmTokenProvider::class.java.name] as? FcmTokenProvider
                ?: FcmTokenProvider(androidComponent.applicationContext())
        val logger = tokenProvider.logger
        logger.debug("getting current FCM device token...")
        // Errors from the availability check or the Firebase call are logged, not rethrown, so the
        // token collection below still starts.
        try {
            if (tokenProvider.isAvailable(tokenProvider.context)) {
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener(FcmTokenListener(tokenProvider))
            }
        } catch (e: Throwable) {
            logger.error(e.message ?: "error while getting FCM token")
        }
        scope.launch {
            tokenStore.flow.collect { token -> TokenReceivedHandler(token) }
        }
    }
}
