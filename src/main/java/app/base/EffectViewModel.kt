/*
 * Keeps the latest state in a BehaviorSubject, and effects and viewStates are mapped from it;
 * accept lets the model subscribe to a state stream.
 */
package app.base

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Base of the view models that derive from each state one effect to run and a view state to render.
 */
abstract class EffectViewModel<S : Any, E : Any, V : Any> : ViewModel(), Consumer<S> {

    val stateSource: BehaviorSubject<S> = BehaviorSubject.create()

    /**
     * Each subscriber runs processAction itself and first receives an effect for the replayed
     * latest state.
     */
    val effects: Observable<E> = stateSource.map { processAction(it) }

    val viewStates: Observable<V> = stateSource.map { buildViewState(it) }.distinctUntilChanged()

    /**
     * Throws before the first setState.
     */
    val state: S
        get() = stateSource.value!!

    fun setState(state: S) {
        stateSource.onNext(state)
    }

    override fun accept(state: S) = setState(state)

    abstract fun processAction(state: S): E

    abstract fun buildViewState(state: S): V
}
