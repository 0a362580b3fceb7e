package app.onboarding.selectexam

/**
 * Action that replaces the whole subscription list; it is not merged with the old one.
 */
data class SetSubscriptions(
        val subscriptions: List<Subscription>
) : ExamAction()
