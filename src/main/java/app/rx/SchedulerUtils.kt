/*
 * Makes a Single subscribe on the given scheduler, so its upstream work runs there.
 */
package app.rx

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

/** Runs a request on the given scheduler. */
object SchedulerUtils {
    fun <T : Any> applySchedulers(single: Single<T>, scheduler: Scheduler): Single<T> = single.subscribeOn(scheduler)
}
