/*
 * Gives bottom sheets that use a view binding a Hilt component of their own. The component is
 * created lazily from this fragment, members are injected on attach, and view models come through
 * Hilt's fragment factory wrapping the default one. Subclasses must also supply showCloseButton.
 */
package app.dormetra

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.ui.widgets.ViewBindingBottomSheetFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import util.FragmentUtils

/**
 * The switch-exam sheet's base: a bottom sheet with a view binding, whose members are injected on
 * attach and whose view models come from the activity's factories.
 */
abstract class BaseFragment<VB : ViewBinding> : ViewBindingBottomSheetFragment<VB>(), GeneratedComponentManager<Any> {

    // The sheet's component, built by the host activity's component on first use.
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    abstract fun showCloseButton(): Boolean

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs after super.onAttach, once the fragment has its host, and before
        // onCreate, so injected members are ready in every later callback.
        FragmentUtils.injectFragment(this)
    }
}
