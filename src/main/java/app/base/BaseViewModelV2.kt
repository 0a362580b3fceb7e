/*
 * Keeps the latest state in a BehaviorSubject, so late subscribers get it at once; setState emits
 * before calling handle, and viewStates drops consecutive equal view states.
 */
package app.base

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Base of the view models whose binder folds each action into the latest state: setState keeps the
 * state, hands it to handle, and viewStates renders it.
 */
abstract class BaseViewModelV2<S : Any, A, V : Any, E> : ViewModel() {

    private val stateSource: BehaviorSubject<S> = BehaviorSubject.create()

    val states: Observable<S> = stateSource

    /**
     * A getter, so each read builds a new mapped Observable.
     */
    val viewStates: Observable<V> get() = stateSource.map { toViewState(it) }.distinctUntilChanged()

    fun setState(state: S) {
        stateSource.onNext(state)
        handle(state)
    }

    abstract fun handle(state: S): A

    abstract fun toViewState(state: S): V
}
