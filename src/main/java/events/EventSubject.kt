/*
 * Acts as an Observable whose values come from emit calls, relayed through an inner PublishSubject
 * to every subscriber.
 */
package events

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.subjects.PublishSubject

/** A stream of a list's clicks: [emit] hands each one to the current subscribers. */
class EventSubject : Observable<Any>() {
    /**
     * Values emitted before anyone subscribes are dropped, because a PublishSubject keeps no
     * history.
     */
    private val subject = PublishSubject.create<Any>()

    fun emit(value: Any) = subject.onNext(value)

    /**
     * Every subscription attaches to the same inner subject, so each subscriber gets each value.
     */
    override fun subscribeActual(observer: Observer<in Any>) = subject.subscribe(observer)
}
