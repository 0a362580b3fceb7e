/*
 * Adapts ViewBindingBottomSheetFragment to Hilt for the licence-code sheet. A subclass supplies
 * only hasToolbar and createBinding, and the base forwards showsToolbar and inflateBinding to
 * them. The Hilt component comes from a lazily created FragmentComponentManager, and the default
 * ViewModel factory is Hilt's fragment factory wrapped around the inherited one.
 */
package app.licensecode

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.ui.widgets.ViewBindingBottomSheetFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import util.FragmentUtils

/**
 * ViewBindingBottomSheetFragment under the member names the licence-code sheet uses: createBinding
 * makes the binding and hasToolbar says whether the sheet opens fully; its members are injected on
 * attach and its view models come from the activity's factories.
 */
abstract class LicenseCodeFragmentBase<VB : ViewBinding> : ViewBindingBottomSheetFragment<VB>(), GeneratedComponentManager<Any> {

    // The sheet's component, built by the host activity's component on first use.
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    abstract fun hasToolbar(): Boolean

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override val showsToolbar: Boolean
        get() = hasToolbar()

    /**
     * Final, so subclasses change inflation only through createBinding.
     */
    final override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): VB = createBinding(inflater, group)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * super.onAttach runs first so the fragment has its host before FragmentUtils.injectFragment
     * runs. Injected members stay unset until this call.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentUtils.injectFragment(this)
    }
}
