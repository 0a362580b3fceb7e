/*
 * Collects the SavedStateHandle and ViewModelLifecycle that HiltViewModelFactory supplies, then
 * builds a ViewModelComponent sharing the application and retained components given at
 * construction. The handle must be set before build(); the lifecycle may stay null.
 */
package app.inject

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import di.ApplicationComponent

/** Hilt's builder of [ViewModelComponent]: HiltViewModelFactory hands it each new view model's handle. */
class ViewModelComponentBuilder(
    private val applicationComponent: ApplicationComponent,
    private val retainedComponent: Any?,
) : dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private var savedStateHandle: SavedStateHandle? = null
    private var viewModelLifecycle: ViewModelLifecycle? = null

    override fun savedStateHandle(handle: SavedStateHandle) = apply { savedStateHandle = handle }

    override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = apply { viewModelLifecycle = lifecycle }

    /**
     * checkNotNull throws IllegalStateException if savedStateHandle was never called.
     */
    override fun build(): dagger.hilt.android.components.ViewModelComponent =
        ViewModelComponent(applicationComponent, retainedComponent, checkNotNull(savedStateHandle), viewModelLifecycle)
}
