/*
 * Posts from any thread pass one at a time through a serialized PublishSubject to the subscribers
 * present at that moment; nothing is buffered or replayed.
 */
package app.relay

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.subjects.PublishSubject

/** A stream of the screen's events: each value posted goes to the subscribers of that moment. */
class EventRelay : Observable<Any>() {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(value: Any) = subject.onNext(value)

    override fun subscribeActual(observer: Observer<in Any>) = subject.subscribe(observer)
}
