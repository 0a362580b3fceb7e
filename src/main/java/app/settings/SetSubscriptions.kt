/*
 * Action carrying the whole list of IosSubscription items, compared by value.
 */
package app.settings

data class SetSubscriptions(val subscriptions: List<IosSubscription>) : Action()
