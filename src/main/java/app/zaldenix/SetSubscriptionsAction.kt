package app.zaldenix

/**
 * Replaces the whole subscription list; an empty list clears it.
 */
data class SetSubscriptionsAction(val subscriptions: List<Subscription>) : ExamVersionAction()
