/*
 * Adapts ScreenFragment's hooks to this screen's names; providePresenter and setupViews are final,
 * so subclasses only fill in presenter, themeRes and setupFragment.
 */
package updatepassword

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.base.BaseBinder
import fragments.ScreenFragment
import fragments.inject

/**
 * ScreenFragment under the member names the update password screen uses: its presenter is a
 * property, its theme themeRes, and setupFragment runs after injection.
 */
abstract class BaseFragment<VM : ViewModel, VB : ViewBinding> : ScreenFragment<VM, VB>() {

    abstract val presenter: BaseBinder

    open val themeRes: Int? = null

    abstract fun setupFragment()

    /**
     * Read on each access, so it always reflects themeRes.
     */
    override val themeResId: Int?
        get() = themeRes

    final override fun providePresenter(): BaseBinder = presenter

    /**
     * Injection always runs before setupFragment, so injected members are ready there.
     */
    final override fun setupViews() {
        inject()
        setupFragment()
    }
}
