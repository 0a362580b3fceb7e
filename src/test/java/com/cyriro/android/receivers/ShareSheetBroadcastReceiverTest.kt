/*
 * Adds an analytics plugin that records every event type, then sends the receiver two explicit
 * broadcasts, one with an exam extra and one without, and expects exactly one recorded event.
 */
package com.cyriro.android.receivers

import android.content.Intent
import android.os.Looper
import app.analytics.AnalyticsConstants
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The share sheet's callback broadcast, delivered to the receiver the manifest declares. */
@RunWith(RobolectricTestRunner::class)
class ShareSheetBroadcastReceiverTest {

    @Test
    fun aShareWithAnExamIsTrackedOnce() {
        val app = RuntimeEnvironment.getApplication()
        val tracked = mutableListOf<String>()
        // The plugin returns each event unchanged and only copies its type into tracked; the !!
        // fails the test if no client exists.
        AnalyticsConstants.defaultInstance.client!!.add(object : Plugin {
            override fun execute(event: BaseEvent): BaseEvent = event.also { tracked += it.eventType }
        })

        // The broadcast the share chooser sends back once a target is picked (ShareQuizHandler).
        app.sendBroadcast(Intent(app, ShareSheetBroadcastReceiver::class.java).putExtra("ExamGuid", "EXAM-A"))
        // Without the exam extra the receiver tracks nothing.
        app.sendBroadcast(Intent(app, ShareSheetBroadcastReceiver::class.java))
        // Broadcasts are delivered on the main looper, so the receiver runs only when the looper
        // is idled here.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("QotD Shared"), tracked)
    }
}
