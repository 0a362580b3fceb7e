/*
 * Gives the singleton component a second name for the fragment and view-model graphs. It also
 * exposes the component's bindings as extension properties, each returning one of the component's
 * providers unchanged. Callers therefore receive the provider itself and call get when they need
 * an instance.
 */
package app.inject

import app.account2.OnboardingTracker
import app.account2.ReferralLabelReporter
import app.screens.AnalyticsTracker
import app.screens.ExamStore
import javax.inject.Provider

/** The singleton component under the name the fragment and view-model graphs use. */
typealias ApplicationComponent = di.ApplicationComponent

/** The activity-scoped bindings are SwitchingProvider's kind 0. */
typealias ActivitySwitchingProvider = SwitchingProvider<Any>

// The singleton bindings under the names SwitchingProvider2 reads: each name is the binding that
// the presenter's parameter at that place takes.
val ApplicationComponent.analyticsTrackerProvider: Provider<AnalyticsTracker> get() = analyticsTracker
val ApplicationComponent.examStoreProvider: Provider<OnboardingTracker> get() = onboardingTracker
/**
 * The type is inferred from the component's resources member, so it follows whatever that member
 * declares.
 */
val ApplicationComponent.resourcesProvider get() = resources
val ApplicationComponent.eventLoggerProvider: Provider<ExamStore> get() = examStore
/** The exam settings screen and the More tab follow the selected exam's versions through ExamStore (id 25). */
val ApplicationComponent.examVersionUpdateSource: Provider<ExamStore> get() = examStore
/** The study reminders' presenter reads the notification permission (id 23) and the Reminders channel (ReminderNotifier, id 12). */
val ApplicationComponent.metricListProvider get() = metricList
val ApplicationComponent.metricsCollectorProvider get() = notificationUtil
val ApplicationComponent.referralLabelReporterProvider: Provider<ReferralLabelReporter> get() = referralLabelReporter
