/*
 * Acts as an Observable whose events come from accept calls, relayed through an inner
 * PublishSubject to every subscriber.
 */
package events

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.subjects.PublishSubject

/** A stream of the taps an adapter reports: accept hands one to every subscriber. */
class EventEmitter : Observable<Any>() {
    /**
     * A PublishSubject delivers only what arrives after a subscriber joins, so an accept call with
     * no subscribers is lost.
     */
    private val subject = PublishSubject.create<Any>()

    fun accept(event: Any) = subject.onNext(event)

    /**
     * Each subscriber is attached to the inner subject, so all of them see the same events.
     */
    override fun subscribeActual(observer: Observer<in Any>) = subject.subscribe(observer)
}
