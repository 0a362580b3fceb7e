package app.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Base of the sheet view models that keep a state and derive from it a screen state and a
 * progress status (VerificationFailedViewModel).
 */
abstract class BaseViewModel<S : Any, V : Any, P : Any> : ViewModel() {
    private val stateSource: BehaviorSubject<S> = BehaviorSubject.create()

    val states: Observable<S> = stateSource.distinctUntilChanged()

    val viewStates: Observable<V> = states.map { mapState(it) }.distinctUntilChanged()

    val planStatuses: Observable<P> = states.map { mapPlanStatus(it) }.distinctUntilChanged()

    val currentState: S
        get() = checkNotNull(stateSource.value)

    fun setState(state: S) {
        stateSource.onNext(state)
    }

    protected abstract fun mapState(state: S): V

    protected abstract fun mapPlanStatus(state: S): P
}
