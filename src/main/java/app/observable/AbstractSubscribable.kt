package app.observable

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

/**
 * An observable that emits its current value to each observer when that observer subscribes.
 */
abstract class AbstractSubscribable<T : Any> : Observable<T>(), Observer<T> {

    abstract fun currentValue(): T

    abstract fun register(observer: Observer<in T>)

    /**
     * Register before emitting, so the observer holds the current value and sees every change
     * after it.
     */
    protected override fun subscribeActual(observer: Observer<in T>) {
        register(observer)
        observer.onNext(currentValue())
    }
}
