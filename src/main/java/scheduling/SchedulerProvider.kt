/*
 * Every call returns the Android main-thread scheduler.
 */
package scheduling

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

/** The scheduler a screen observes its view events on: the main thread. */
object SchedulerProvider {
    @JvmStatic
    fun get(): Scheduler = AndroidSchedulers.mainThread()
}
