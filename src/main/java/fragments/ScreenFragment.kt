/*
 * Runs each screen's lifecycle in a fixed order. onCreateView inflates the binding, in the
 * screen's theme if one is given. onViewCreated installs the insets listener, runs setupViews
 * (where injection sets viewModel) and binds the presenter. onResume and onPause bind and dispose
 * the resumed-time work, and onDestroyView disposes the rest before it drops the binding. The
 * fragment also acts as its own Hilt component manager, so injection and view-model creation go
 * through its fragment component.
 */
package fragments

import android.os.Bundle
import android.view.ContextThemeWrapper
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

/**
 * Base of the screens' fragments: inflates the binding (in the screen's theme when it names one),
 * hands the system-bar insets to the screen, and binds the screen's presenter to its view model
 * while the view exists and while the screen is resumed. The view model and the presenter are
 * set by injection (see inject) during setupViews.
 */
abstract class ScreenFragment<VM : ViewModel, VB : ViewBinding> : Fragment(), GeneratedComponentManager<Any> {

    // The fragment's component, built by the host activity's component on first use.
    private val componentManager by lazy { FragmentComponentManager(this) }

    /**
     * Delegates to the lazily created manager, so the component is built on first request and
     * reused.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Reading viewModel before setupViews sets it throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views while it
     * has no view.
     */
    private var _binding: VB? = null

    /** Null before onCreateView and after onDestroyView. */
    val bindingOrNull: VB?
        get() = _binding

    /**
     * Throws outside the view's lifetime; bindingOrNull gives the same value without throwing.
     */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding is only valid between onCreateView and onDestroyView")

    /**
     * Null keeps the container's inflater theme.
     */
    open val themeResId: Int? = null

    abstract fun providePresenter(): BaseBinder

    abstract fun getViewModelClass(): Class<VM>

    abstract fun createBinding(inflater: LayoutInflater, group: ViewGroup?): VB

    /** Runs once the view exists; injection happens here. */
    abstract fun setupViews()

    open fun applyTopInset(insets: WindowInsetsState) {}

    open fun applyBottomInset(bottom: Int) {}

    /**
     * Wraps the default factory with Hilt's, so view models created for this fragment can receive
     * injected constructor arguments.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read once into a local, so the null check and the clone use the same value.
        val theme = themeResId
        // cloneInContext keeps the inflater's settings but inflates in a ContextThemeWrapper, so
        // the layout's theme attributes resolve against the screen's theme.
        val themedInflater = if (theme == null) inflater else inflater.cloneInContext(ContextThemeWrapper(inflater.context, theme))
        // The binding is stored before its root is returned, so bindingOrNull is set from this
        // point on.
        val created = createBinding(themedInflater, container)
        _binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener returns the insets unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the system bars' insets are passed on; for example, a 24 px status bar and 48
            // px navigation bar give top 24 and bottom 48.
            applyTopInset(WindowInsetsState(bars.left, bars.top, bars.right, bars.bottom))
            // The bottom inset reaches the screen twice: inside the state above and on its own
            // here.
            applyBottomInset(bars.bottom)
            windowInsets
        }
        // Injection happens in setupViews, so viewModel and the presenter exist only after this
        // call; the presenter is bound on the next line.
        setupViews()
        providePresenter().bindDisposable(viewModel)
    }

    override fun onResume() {
        super.onResume()
        // Bound after super, so the work runs only while the screen is resumed.
        providePresenter().bindResume(viewModel)
    }

    override fun onPause() {
        // Disposed before super.onPause, so resumed-time work stops before the fragment leaves the
        // resumed state.
        providePresenter().disposeResume(viewModel)
        super.onPause()
    }

    override fun onDestroyView() {
        // Pending work is disposed while the binding still exists, and only then are the views
        // dropped.
        providePresenter().disposePending(viewModel)
        _binding = null
        super.onDestroyView()
    }
}
