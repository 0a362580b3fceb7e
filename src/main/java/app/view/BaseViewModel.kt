package app.view

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Base of the view models that derive from each state an action to run and a view state to render.
 */
abstract class BaseViewModel<S : Any, A : Any, V : Any> : ViewModel() {

    val stateSource: BehaviorSubject<S> = BehaviorSubject.create()

    val actions: Observable<A> = stateSource.map { toAction(it) }

    val viewStates: Observable<V> = stateSource.map { toViewState(it) }.distinctUntilChanged()

    val state: S
        get() = stateSource.value!!

    fun setState(state: S) {
        stateSource.onNext(state)
    }

    abstract fun toAction(state: S): A

    abstract fun toViewState(state: S): V
}
