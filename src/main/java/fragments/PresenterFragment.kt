/*
 * Maps the intro, select-exam and code screens' member names onto ScreenFragment's hooks. Each
 * final override forwards to a function the screen supplies, and setupViews only calls inject.
 */
package fragments

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import insets.WindowInsetsState

/**
 * ScreenFragment under the member names that the intro, select-exam and code screens use: the
 * screen's inject() does the injection itself, and its theme and view model class are functions.
 */
abstract class PresenterFragment<VM : ViewModel, VB : ViewBinding> : ScreenFragment<VM, VB>() {

    /**
     * Null keeps the inflater's own theme.
     */
    open fun themeResId(): Int? = null

    abstract fun viewModelClass(): Class<VM>

    abstract fun inject()

    open fun applyWindowInsets(insets: WindowInsetsState) {}

    /**
     * Reads themeResId() each time it is asked, so ScreenFragment sees the screen's current answer
     * when it inflates.
     */
    final override val themeResId: Int?
        get() = themeResId()

    final override fun getViewModelClass(): Class<VM> = viewModelClass()

    final override fun applyTopInset(insets: WindowInsetsState) = applyWindowInsets(insets)

    /**
     * inject must set viewModel, because ScreenFragment passes viewModel to the presenter right
     * after setupViews; otherwise the lateinit read throws.
     */
    final override fun setupViews() = inject()
}
