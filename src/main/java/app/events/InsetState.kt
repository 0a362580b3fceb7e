/*
 * Forwards each accepted value to a PublishSubject's current subscribers. Nothing is replayed, so
 * a late subscriber misses all earlier values, including the latest one.
 */
package app.events

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject

/** A hot stream that views and view models push values into and observe. */
class InsetState<T : Any> : Observable<T>(), Consumer<T> {
    private val subject = PublishSubject.create<T>()

    override fun accept(value: T) = subject.onNext(value)

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
}
