/*
 * Defines a plain event holder and a list of screens the upgrade sheet can be opened from, and
 * forwards events to the analytics client's shared default instance. track builds a new BaseEvent
 * from the type and properties, copying the properties into a fresh mutable map so the caller's
 * map is not handed over.
 */
package app.tracking

import com.amplitude.core.events.BaseEvent

/** One event of the tracking plan: its type and properties. */
class TrackedEvent {
  var eventType: String = ""
  var eventProperties: Map<String, Any> = emptyMap()
}

/** The screen the upgrade sheet was opened from, with the value the tracking plan reports. */
enum class UpgradePriorScreen(val value: String) {
  /**
   * The string values, not the constant names, are what reach the tracking plan.
   */
  STUDY_TAB("Study Tab"),
  STATS_TAB("Stats Tab"),
  STUDY_PLAN("Study Plan"),
  COMPLETED_FREE_MODAL("Completed Free Modal"),
  MISSED_QUIZ("Missed Quiz"),
  WEAKEST_QUIZ("Weakest Quiz"),
  CUSTOM_QUIZ("Custom Quiz"),
  MOCK_EXAM("Mock Exam"),
  LEVEL_UP_QUIZ("Level Up Quiz"),
  QUESTION_REVIEW("Question Review"),
  NOTIFICATION("Notification"),
  ONBOARDING("Onboarding"),
}

/** Sends view models' events through the tracking plan's client (set up by ContainerApplication). */
object eventTracker {
  fun track(event: TrackedEvent) {
    app.analytics.AnalyticsConstants.defaultInstance.track(BaseEvent().apply {
      eventType = event.eventType
      eventProperties = event.eventProperties.toMutableMap()
    })
  }
}
