/*
 * Two functions that take an array or a Subscription and return Unit, ignoring their input.
 */
package app.launch

import com.cyriro.android.api.common.Subscription
import io.reactivex.rxjava3.functions.Function

val arrayConsumer = Function<Array<Any?>, Unit> { }
val subscriptionConsumer = Function<Subscription, Unit> { }
