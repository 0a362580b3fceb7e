/*
 * Backed by a BehaviorSubject: each subscriber gets the latest value first, if any, then every
 * later accept; before the first accept nothing is replayed.
 */
package relay

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** The latest on/off value (a card's collapsed state), handed to each subscriber and on each change. */
class ToggleRelay private constructor() : Observable<Boolean>() {
    private val subject = BehaviorSubject.create<Boolean>()

    fun accept(value: Boolean) = subject.onNext(value)

    override fun subscribeActual(observer: Observer<in Boolean>) = subject.subscribe(observer)

    companion object {
        // The constructor is private, so create is the only way in.
        @JvmStatic
        fun create() = ToggleRelay()
    }
}
