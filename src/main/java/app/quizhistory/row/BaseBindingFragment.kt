/*
 * Generic fragment base that ties a view binding, an injected view model and an optional presenter
 * to the fragment lifecycle. Subclasses supply the binding, view-model class, presenter and list
 * setup. The presenter is bound in onViewCreated and onResume and released in the mirrored
 * callbacks, onPause and onDestroyView.
 */
package app.quizhistory.row

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.base.BaseBinder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import insets.WindowInsetsState
import util.FragmentUtils

/**
 * The base the stats tab's fragment is written on (fragments.ScreenFragment's work under the names
 * StatsFragment uses): inflates the binding, injects the fragment and its view model, hands the
 * system-bar insets to applyWindowInsets, sets up the list, and binds the presenter to the view model
 * while the view exists and while the screen is resumed.
 */
abstract class BaseBindingFragment<VM : ViewModel, VB : ViewBinding> : Fragment(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    lateinit var viewModel: VM

    private var _binding: VB? = null

    /**
     * Null outside the view's lifetime, so reading binding then throws instead of touching a dead
     * view.
     */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding is only valid between onCreateView and onDestroyView")

    /**
     * Returns ViewBinding rather than VB; onCreateView casts it unchecked, so a wrong type fails
     * only where VB is used.
     */
    abstract fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding

    abstract val viewModelClass: Class<VM>

    abstract fun getPresenter(): BaseBinder?

    open fun applyWindowInsets(windowInsets: WindowInsetsState) {}

    abstract fun setUpRecyclerView()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = inflateBinding(inflater, container) as VB
        _binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns the insets unconsumed, so child views still get them; it runs on every insets
        // dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            applyWindowInsets(WindowInsetsState(bars.left, bars.top, bars.right, bars.bottom))
            windowInsets
        }
        // Injected fields are set only here, after the view exists, so subclasses cannot read them
        // earlier.
        FragmentUtils.injectFragment(this)
        // ViewModelProvider(this) goes through the overridden factory above, so the view model
        // comes from the graph and outlives configuration changes of this fragment.
        viewModel = ViewModelProvider(this)[viewModelClass]
        setUpRecyclerView()
        getPresenter()?.bindDisposable(viewModel)
    }

    override fun onResume() {
        super.onResume()
        getPresenter()?.bindResume(viewModel)
    }

    override fun onPause() {
        getPresenter()?.disposeResume(viewModel)
        super.onPause()
    }

    override fun onDestroyView() {
        getPresenter()?.disposePending(viewModel)
        // Cleared only after the presenter is released, so its disposal can still read binding.
        _binding = null
        super.onDestroyView()
    }
}
