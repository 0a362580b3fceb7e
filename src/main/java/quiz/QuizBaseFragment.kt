/*
 * Adapts ScreenFragment's abstract members to the quiz screens' names. The adapters are final, so
 * subclasses implement only modelClass, getTitleResId and applyWindowInsets.
 */
package quiz

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import fragments.ScreenFragment
import insets.WindowInsetsState

/**
 * ScreenFragment under the member names of the quiz results screen: the view model's class is
 * modelClass, the screen's theme is getTitleResId and the system-bar insets
 * reach applyWindowInsets. The screen injects itself in setupViews (FragmentUtils.initialize and
 * attach).
 */
abstract class QuizBaseFragment<VM : ViewModel, VB : ViewBinding> : ScreenFragment<VM, VB>() {

    abstract val modelClass: Class<VM>

    abstract fun getTitleResId(): Int

    open fun applyWindowInsets(insets: WindowInsetsState) {}

    /** The quiz screens' theme, a style resource in spite of its name. */
    override val themeResId: Int?
        get() = getTitleResId()

    final override fun getViewModelClass(): Class<VM> = modelClass

    /**
     * All four insets reach applyWindowInsets, although ScreenFragment names the hook
     * applyTopInset.
     */
    final override fun applyTopInset(insets: WindowInsetsState) = applyWindowInsets(insets)
}
