package app.launch

import com.cyriro.android.api.common.Subscription

/**
 * These consumers ignore what they receive and exist only to satisfy subscribe signatures.
 */
val arrayConsumer = Wa.g_2<Array<Any?>, Unit> { }
val subscriptionConsumer = Wa.g_2<Subscription, Unit> { }
