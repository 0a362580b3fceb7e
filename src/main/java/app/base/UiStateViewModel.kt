/*
 * Holds the latest state in a BehaviorSubject; uiStates maps each state through buildUiState and
 * drops consecutive results that are equal by equals.
 */
package app.base

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Base of the view models that build from their state the UI state to render and the effect of
 * the latest tap.
 */
abstract class UiStateViewModel<S : Any, U : Any> : ViewModel() {

    val stateSource: BehaviorSubject<S> = BehaviorSubject.create()

    val uiStates: Observable<U> = stateSource.map { it.buildUiState() }.distinctUntilChanged()

    /**
     * Throws before the first setState.
     */
    val state: S
        get() = stateSource.value!!

    fun setState(state: S) {
        stateSource.onNext(state)
    }

    abstract fun S.buildUiState(): U

    abstract fun S.buildEffect(): Any
}
