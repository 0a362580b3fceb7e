/*
 * Holds the current state in a BehaviorSubject, so a late subscriber gets the latest state at
 * once, and maps each state to a view state.
 */
package app.mvi

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Base of the reducers that keep one state, tell a subclass of each new state and derive from it
 * the view state to render.
 */
abstract class BaseViewModel<S : Any, V : Any> : ViewModel() {

    val stateSource: BehaviorSubject<S> = BehaviorSubject.create()

    /**
     * An equal view state is dropped, so a state change that renders the same is not re-emitted.
     */
    val viewStates: Observable<V> = stateSource.map { computeViewState(it) }.distinctUntilChanged()

    val state: S
        get() = requireState()

    /**
     * Throws IllegalStateException until setState has run once.
     */
    fun requireState(): S = checkNotNull(stateSource.value) { "No state set yet" }

    fun setState(state: S) {
        // The subject is updated before onStateChanged, so the callback already reads the new
        // value through state.
        stateSource.onNext(state)
        onStateChanged(state)
    }

    abstract fun onStateChanged(state: S)

    abstract fun computeViewState(state: S): V
}
