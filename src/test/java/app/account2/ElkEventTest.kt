/*
 * Sends one event through the referral label reporter from the app's own component, then polls the
 * StandInServer's event log and checks the fields it recorded. The server is started before the
 * test and stopped after it.
 */
package app.account2

import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.ElkEvent
import di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServer
import java.io.File

/** An Elk event, sent the way the referral reporters send it, reaches the stand-in's event log. */
@RunWith(RobolectricTestRunner::class)
class ElkEventTest {
    private val server = StandInServer(File("stubs/server/data"))

    @Before
    fun setUp() {
        server.start(18337)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun anElkEventReachesTheStandIn() {
        val app = RuntimeEnvironment.getApplication() as ContainerApplication
        // Taken from the application's component, so this is the reporter the app itself would
        // use.
        val reporter = (app.generatedComponent() as ApplicationComponent).referralLabelReporter.get()

        // With no bundle or exam stored, the labels fall back to their placeholder names.
        reporter.sendEvent(ElkEvent("ReferralProgramV3", reporter.buildLabels(), "Quiz results notification click"))

        // Polls for up to ten seconds in 50 ms steps, rather than assume the event has arrived by
        // the time sendEvent returns.
        val deadline = System.currentTimeMillis() + 10_000
        while (server.events.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // single fails if the log holds no event or more than one.
        val event = server.events.single() as Map<*, *>
        assertEquals("ReferralProgramV3", event["tag"])
        assertEquals("Quiz results notification click", event["message"])
        assertEquals("Android", event["source"])
        val labels = event["labels"] as Map<*, *>
        // Only the label values are compared, as a set, so keys, order and null values make no
        // difference.
        assertEquals(setOf("Unknown exam name", "Unknown bundle name", "ReferralProgramV3"), labels.values.filterNotNull().toSet())
    }
}
