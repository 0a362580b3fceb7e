/*
 * Keeps two untyped slots. primary receives the view-lifetime Disposable from bindDisposable, and
 * secondary the resume Disposable from bindResume. disposePending and disposeResume read them back
 * through casting getters. Each bind must come before its dispose call, or that call throws
 * UninitializedPropertyAccessException. A second bind replaces the slot's value without disposing
 * what was there.
 */
package app.base

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The presenter branch of the merged app/app/base/BaseBinder.kt, moved here: a screen's binder
 * subscribes its view model while the view exists (bindDisposable/disposePending) and while the
 * screen is resumed (bindResume/disposeResume).
 */
abstract class BaseBinder {

    // Two shared slots; what each one holds depends on the constructor used and the feature in use.
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    /**
     * Casts with as Disposable?, so a non-Disposable left in primary throws ClassCastException
     * here.
     */
    private val disposable: Disposable?
        get() = primary as Disposable?

    private var onResumeDisposable: Disposable?
        get() = secondary as Disposable?
        set(value) {
            secondary = value
        }

    abstract fun createDisposable(viewModel: ViewModel): Disposable

    /**
     * The default returns Disposable.empty(), so binders without resume subscriptions can still
     * call bindResume and disposeResume.
     */
    open fun createResumeDisposable(viewModel: ViewModel): Disposable {
        return Disposable.empty()
    }

    open fun disposePending(viewModel: ViewModel) {
        // Throws if bindDisposable has not run, or if the first slot was cleared.
        val current = disposable
            ?: throw UninitializedPropertyAccessException("lateinit property disposable has not been initialized")
        current.dispose()
    }

    /**
     * Same rule as disposePending, applied to the secondary slot that bindResume fills.
     */
    open fun disposeResume(viewModel: ViewModel) {
        val current = onResumeDisposable
            ?: throw UninitializedPropertyAccessException("lateinit property onResumeDisposable has not been initialized")
        current.dispose()
    }

    open fun bindResume(viewModel: ViewModel) {
        // Stored in the second slot, replacing any range array, class or host held there.
        onResumeDisposable = createResumeDisposable(viewModel)
    }

    open fun bindDisposable(viewModel: ViewModel) {
        // Overwrites the first slot, so a Context or callback kept there is lost; disposePending
        // reads this value back.
        primary = createDisposable(viewModel)
    }
}
