/*
 * Adapts BaseBinder's untyped hooks to a typed view model: each final override casts the ViewModel
 * to VM and forwards it to bindViewModel or onResume.
 */
package app.base

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.Disposable

/**
 * BaseBinder under the members the More tab's presenter overrides: bindViewModel subscribes the
 * view model while the view exists, onResume runs on each resume of the screen.
 */
abstract class ViewModelBinder<VM : ViewModel> : BaseBinder() {

    abstract fun bindViewModel(viewModel: VM): Disposable

    open fun onResume(viewModel: VM) {}

    @Suppress("UNCHECKED_CAST")
    final override fun createDisposable(viewModel: ViewModel): Disposable = bindViewModel(viewModel as VM)

    @Suppress("UNCHECKED_CAST")
    final override fun createResumeDisposable(viewModel: ViewModel): Disposable {
        onResume(viewModel as VM)
        // onResume holds no subscription, so an empty Disposable is returned.
        return Disposable.empty()
    }
}
