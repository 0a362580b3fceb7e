/*
 * The lifecycle runs onCreateView, which builds and stores the binding, then onViewCreated, which
 * injects, registers the inset listener and calls onViewReady, then onDestroyView, which drops the
 * binding.
 */
package uicommon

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
 * Base of the Level Up scoring screen: inflates the binding in the screen's theme (themeResId),
 * injects the screen's members from its fragment component, hands the system-bar insets to
 * applyWindowInsets and calls onViewReady once the view exists. The binding is null before
 * onCreateView and after onDestroyView.
 */
abstract class BindingFragment<VB : ViewBinding> : Fragment() {

    /**
     * Null uses the inflater as given.
     */
    open val themeResId: Int? = null

    var binding: VB? = null

    abstract fun createBinding(inflater: LayoutInflater, group: ViewGroup?): VB

    open fun applyWindowInsets(insets: WindowInsetsState) {}

    abstract fun onViewReady()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val theme = themeResId
        // cloneInContext gives a copy of the inflater over the themed context, so only views made
        // through it get the theme.
        val themedInflater = if (theme == null) inflater else inflater.cloneInContext(ContextThemeWrapper(inflater.context, theme))
        return createBinding(themedInflater, container).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection comes before onViewReady, so subclasses can use injected members there.
        FragmentUtils.injectFragment(this)
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            applyWindowInsets(WindowInsetsState(bars.left, bars.top, bars.right, bars.bottom))
            // Returned unconsumed, so child views still receive the insets.
            windowInsets
        }
        onViewReady()
    }

    override fun onDestroyView() {
        // Cleared when the view goes, so the fragment holds no views while it has none.
        binding = null
        super.onDestroyView()
    }
}
