/*
 * Action that replaces the state's subscription list with the carried list.
 */
package app.onboarding.selectexam

import com.cyriro.android.api.common.Subscription

data class SetSubscriptions(
        val subscriptions: List<Subscription>
) : ExamAction()
