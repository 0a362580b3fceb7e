/*
 * Starts the application under Robolectric and checks what its creation leaves: two notification
 * channels by id with their names, a component whose store is app.datastore, and no signed-in user
 * when none is stored.
 */
package com.cyriro.android

import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContainerApplicationTest {
    @Test
    fun startsWithItsComponentAndBothNotificationChannels() {
        val app = RuntimeEnvironment.getApplication() as ContainerApplication
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels are looked up by id; the id "DataSync" carries the name "Data sync".
        assertEquals("Reminders", manager.getNotificationChannel("Reminders").name)
        assertEquals("Data sync", manager.getNotificationChannel("DataSync").name)
        // the singleton graph hands the same store to every caller; with no stored user, no one is signed in
        assertEquals(app.datastore, (app.generatedComponent() as di.ApplicationComponent).userDataStore.get())
        assertNull(app.datastore.currentUser)
    }
}
