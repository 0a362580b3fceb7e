/*
 * Pushes each accepted value through a PublishSubject to whoever is subscribed at that moment,
 * buffering nothing.
 */
package app.events

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject

/** A stream of one-off events: each accepted value goes to the observers subscribed at that moment. */
class EventRelay<T : Any> : Observable<T>(), Consumer<T> {
    private val subject = PublishSubject.create<T>()

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)

    /**
     * With no subscriber the value is lost. Only onNext is ever sent, so the stream never
     * completes or fails through this class.
     */
    override fun accept(value: T) = subject.onNext(value)
}
