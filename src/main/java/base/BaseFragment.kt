/*
 * Gives list screens a view-binding lifecycle: onCreateView inflates the subclass's binding,
 * through an inflater cloned with themeResId when one is set, and keeps it until onDestroyView
 * clears it. onViewCreated then injects the fragment, installs a listener that turns system-bar
 * insets into a WindowInsetsState for applyInsets, and only then calls setupViews, so a subclass
 * can use both the binding and its injected members there. BaseBindingFragment sends the same
 * insets on to applyTopInset.
 */
package base

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import insets.WindowInsetsState
import util.FragmentUtils

/**
 * Base of the plain list screens (Help): inflates the binding in the screen's theme (themeResId),
 * injects the fragment's members from the activity's component, hands the system-bar insets to
 * the screen and then lets it set up its views.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    open val themeResId: Int? = null

    private var _binding: VB? = null

    /**
     * Reading binding before onCreateView or after onDestroyView throws IllegalStateException
     * instead of returning null.
     */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding is only valid between onCreateView and onDestroyView")

    abstract fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding

    open fun applyInsets(insets: WindowInsetsState) {}

    abstract fun setupViews()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val theme = themeResId
        // A null themeResId keeps the container's theme; otherwise only this screen's views are
        // inflated under the overlay.
        val themed = if (theme == null) inflater else inflater.cloneInContext(ContextThemeWrapper(inflater.context, theme))
        // The cast is unchecked, so inflateBinding must return a VB; a different binding type only
        // fails later, at the first typed use of binding.
        val created = inflateBinding(themed, container) as VB
        _binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentUtils.injectFragment(this)
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            applyInsets(WindowInsetsState(bars.left, bars.top, bars.right, bars.bottom))
            // The insets are returned unconsumed, so child views still receive them after the
            // screen has seen them.
            windowInsets
        }
        setupViews()
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment stops holding the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }
}

/** BaseFragment under the member names of the About screen: its insets come to applyTopInset. */
abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment<VB>() {

    open fun applyTopInset(insets: WindowInsetsState) {}

    final override fun applyInsets(insets: WindowInsetsState) = applyTopInset(insets)
}
