package app.observable

import Ta.e_2
import Ta.f_2

/**
 * An observable that emits its current value to each observer when that observer subscribes.
 */
abstract class AbstractSubscribable<T> : e_2<T>(), f_2<T> {

    abstract fun currentValue(): T

    abstract fun register(observer: f_2<T>)

    /**
     * Register before emitting, so the observer holds the current value and sees every change
     * after it.
     */
    public override fun s(observer: f_2<T>) {
        register(observer)
        observer.m(currentValue())
    }
}
