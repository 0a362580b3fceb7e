/*
 * On create, looks up the app's singleton component and fills NotificationService's model with
 * four providers' values: the notifier, the preference store, the io scheduler and the user data
 * store. Only NotificationService may extend this class, because of the cast.
 */
package T8

import android.app.Service
import com.cyriro.android.ContainerApplication
import com.cyriro.android.services.NotificationService
import di.ApplicationComponent

/**
 * Base of NotificationService: on create it hands the service its model from the app's singleton
 * component, as the injecting base of an entry-point service does.
 */
abstract class BaseNotificationService : Service() {
    override fun onCreate() {
        super.onCreate()
        // The cast fails unless the Application is ContainerApplication and its component is an
        // ApplicationComponent.
        val component = (application as ContainerApplication).generatedComponent() as ApplicationComponent
        (this as NotificationService).model = ServiceModel(
            component.notificationUtil.get(),
            component.preferenceStore.get(),
            component.ioScheduler.get(),
            component.userDataStore.get(),
        )
    }
}
