/*
 * SelectedExamSource is a fun interface, so a lambda can supply the exam on demand, as Analytics'
 * default { null } does. ScreenTracker turns a screen name into a "Screen Viewed" event.
 */
package app.analytics

import com.amplitude.core.events.BaseEvent
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseUser

/** Gives the exam the user is studying, if any. */
fun interface SelectedExamSource {
    fun selectedExam(): ExamMetadata?
}

/** What the tracking plan's events carry about the signed-in user and the selected exam. */
class TrackingContext(val examStore: SelectedExamSource, val user: ParseUser?)

/** Sends one "Screen Viewed" event per screen shown. */
class ScreenTracker(private val analytics: Analytics) {
    /**
     * Sent through Analytics.track, so it is dropped while analytics is disabled or has no client.
     */
    fun trackScreen(screenName: String) {
        analytics.track(BaseEvent().apply {
            eventType = "Screen Viewed"
            eventProperties = mutableMapOf("screenName" to screenName)
        })
    }
}
