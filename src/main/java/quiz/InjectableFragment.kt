/*
 * Extends BindingFragment with Hilt injection and a presenter. In onViewCreated, injection and the
 * view-model lookup come first, then the base runs setupFragment, then the presenter binds.
 */
package quiz

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBinder
import androidx.viewbinding.ViewBinding
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import util.FragmentUtils

/**
 * A quiz screen with a view model and a presenter: before the screen is set up, its members (the
 * presenter) are injected from the fragment component and its view model is taken from the
 * fragment's store; the presenter is bound to the view model while the view exists and while the
 * screen is resumed.
 */
abstract class InjectableFragment<VM : ViewModel, VB : ViewBinding> : BindingFragment<VB>(), GeneratedComponentManager<Any> {

    // The fragment's component, built by the host activity's component on first use.
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    abstract val presenter: BaseBinder

    lateinit var viewModel: VM

    abstract fun getViewModelClass(): Class<VM>

    /**
     * Lets Hilt build injected view models from this fragment's store.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection and the view model must come before super, because super calls setupFragment,
        // which may use both.
        FragmentUtils.injectFragment(this)
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        super.onViewCreated(view, savedInstanceState)
        // Bound after setupFragment, so the presenter sees views that are already set up.
        presenter.bindDisposable(viewModel)
    }

    override fun onResume() {
        super.onResume()
        // Resume bindings live from onResume until onPause.
        presenter.bindResume(viewModel)
    }

    override fun onPause() {
        presenter.disposeResume(viewModel)
        super.onPause()
    }

    override fun onDestroyView() {
        // Presenter disposal comes before super, which clears the binding in BindingFragment.
        presenter.disposePending(viewModel)
        super.onDestroyView()
    }
}
