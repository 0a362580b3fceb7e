/*
 * Adapts ScreenFragment's hooks to the names the app preferences screen implements, with each
 * final override forwarding to an abstract or open member.
 */
package app.settings2

import androidx.core.graphics.Insets
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import fragments.ScreenFragment
import fragments.inject
import insets.WindowInsetsState

/**
 * ScreenFragment under the member names the app preferences screen uses: getViewClass names the
 * view model, the top inset comes as Insets, and setUpBackNavigation runs after injection.
 */
abstract class MvpFragment<VM : ViewModel, VB : ViewBinding> : ScreenFragment<VM, VB>() {

    abstract fun getViewClass(): Class<VM>

    abstract fun setUpBackNavigation()

    open fun applyTopInset(insets: Insets) {}

    final override fun getViewModelClass(): Class<VM> = getViewClass()

    /**
     * All four sides are passed on as androidx Insets.
     */
    final override fun applyTopInset(insets: WindowInsetsState) =
        applyTopInset(Insets.of(insets.left, insets.top, insets.right, insets.bottom))

    /**
     * Injection comes first, so back navigation is set up on an injected fragment.
     */
    final override fun setupViews() {
        inject()
        setUpBackNavigation()
    }
}
