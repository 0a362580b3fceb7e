/*
 * Wraps a Kotlin lambda as an RxJava Function so it can be passed to map or onErrorResumeNext. The
 * companion holds shared instances that wrap a value in an action or state constructor for the
 * view model's streams.
 */
package app.onboarding.selectexam

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class ExamActionMapper<T : Any, R : Any>(
    private val map: (T) -> R
) : Function<T, R> {


    override fun apply(t: T) = map(t)

    companion object {
        val examSelectionMapper = ExamActionMapper(::ExamSelected)
        val selectionStateMapper = ExamActionMapper(::SetExamSelectionState)
        val getBundleStateMapper = ExamActionMapper(::SetGetBundleState)
        val bundleToSuccessMapper = ExamActionMapper(::Success)

        // A failed bundle load is replaced by a single Failed state.
        val bundleErrorMapper = ExamActionMapper<Throwable, Observable<BundleState>> { Observable.just(BundleState.Failed) }
    }
}
