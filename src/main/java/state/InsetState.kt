/*
 * accept forwards to a PublishRelay and subscribing subscribes to that relay, so one object is
 * both sink and stream; being a relay, it never completes and never signals an error.
 */
package state

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.Consumer

/**
 * A hot stream that a screen pushes its own view events into (accept) and that its binder
 * subscribes to; values go only to the subscribers present when they are pushed.
 */
open class InsetState : Observable<Any>(), Consumer<Any> {

    private val relay = PublishRelay.create<Any>()

    override fun subscribeActual(observer: Observer<in Any>) {
        relay.subscribe(observer)
    }

    override fun accept(value: Any) {
        relay.accept(value)
    }
}
