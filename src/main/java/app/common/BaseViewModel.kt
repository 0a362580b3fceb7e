package app.common

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Base of the view models that keep their own state relay: holds the latest state and derives from
 * each state the view state to render and the navigation effect.
 */
abstract class BaseViewModel<S : Any, V : Any, E : Any> : ViewModel() {

    val stateSource: BehaviorSubject<S> = BehaviorSubject.create()

    val states: Observable<V> = stateSource.map { viewState(it) }.distinctUntilChanged()

    val effectSource: Observable<E> = stateSource.map { navigation(it) }

    fun setState(state: S) {
        stateSource.onNext(state)
    }

    abstract fun viewState(state: S): V

    abstract fun navigation(state: S): E
}
