/*
 * Gives quiz screens a themed, nullable binding and an insets hook. onCreateView inflates with
 * themeRes. onViewCreated installs the insets listener and calls setupFragment. onDestroyView
 * drops the binding.
 */
package quiz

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

/**
 * Base of the quiz screens' fragments: inflates the screen's binding in its theme (themeRes),
 * hands the system-bar top inset to the screen and sets the screen up once its view exists. The
 * binding is null before onCreateView and after onDestroyView.
 */
abstract class BindingFragment<VB : ViewBinding> : Fragment() {

    abstract val themeRes: Int

    var binding: VB? = null

    abstract fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding

    abstract fun setupFragment()

    open fun applyTopInset(insets: WindowInsetsState) {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Cloning the inflater applies the theme only to this screen's views and leaves the
        // activity's theme alone.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(inflater.context, themeRes))
        // The cast is unchecked, so createBinding must return the subclass's VB.
        val created = createBinding(themedInflater, container) as VB
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets are passed on unconsumed, so child views also receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            applyTopInset(WindowInsetsState(bars.left, bars.top, bars.right, bars.bottom))
            windowInsets
        }
        setupFragment()
    }

    override fun onDestroyView() {
        // Dropping the binding keeps the destroyed view hierarchy from staying alive while the
        // fragment sits on the back stack.
        binding = null
        super.onDestroyView()
    }
}
