/*
 * Lets a binder declare its view model type. The base createDisposable casts the ViewModel and
 * forwards it to the typed overload.
 */
package app.base

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * BaseBinder for a binder that names its view model's type (QuizResultsPresenter): the screen's
 * view model is handed to createDisposable as that type, and every subscription of the view's
 * lifetime goes into the returned CompositeDisposable.
 */
abstract class AsyncBinder<VM> : BaseBinder() {

    abstract fun createDisposable(viewModel: VM): CompositeDisposable

    /**
     * Unchecked: a view model of another type is not caught here. It fails with ClassCastException
     * where the subclass uses it as VM.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun createDisposable(viewModel: ViewModel): Disposable = createDisposable(viewModel as VM)
}
