/*
 * Holds the view binding only between onCreateView and onDestroyView, and gets its Hilt component
 * through FragmentComponentManager. onCreateView inflates through createBinding, with a themed
 * inflater when themeResId is set. onViewCreated installs an insets listener and then calls
 * bindViews, and subclasses override applyWindowInsets to pad for the system bars.
 */
package dashboardtabs

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import insets.WindowInsetsState

/**
 * Base of a fragment without a view model: inflates its binding (in the screen's theme when it
 * names one), hands it the system-bar insets and lets it bind its views once the view exists.
 */
abstract class ViewBindingFragment<VB : ViewBinding> : Fragment(), GeneratedComponentManager<Any> {

    // The fragment's component, built by the host activity's component on first use.
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    private var _binding: VB? = null

    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding is only valid between onCreateView and onDestroyView")

    open val themeResId: Int? = null

    protected abstract fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding

    open fun applyWindowInsets(insets: WindowInsetsState) {}

    /** Runs once the view exists. */
    abstract fun bindViews()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val theme = themeResId
        // cloneInContext keeps the inflater's settings but inflates with the theme laid over the
        // original context.
        val themedInflater = if (theme == null) inflater else inflater.cloneInContext(ContextThemeWrapper(inflater.context, theme))
        // VB is erased, so this cast checks nothing; createBinding must return a VB or the error
        // only shows where binding is used.
        val created = createBinding(themedInflater, container) as VB
        _binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs whenever insets are dispatched, which can be after bindViews, passing the system
        // bars' left, top, right and bottom in pixels.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            applyWindowInsets(WindowInsetsState(bars.left, bars.top, bars.right, bars.bottom))
            // Returned unconsumed, so the view's children still receive the insets.
            windowInsets
        }
        bindViews()
    }

    override fun onDestroyView() {
        // Dropping the binding first lets the old views be collected while the fragment lives on.
        _binding = null
        super.onDestroyView()
    }
}
