/*
 * Action whose list replaces the state's subscriptions when reduced.
 */
package app.zaldenix

import com.cyriro.android.api.common.Subscription

data class SetSubscriptionsAction(val subscriptions: List<Subscription>) : ExamVersionAction()
