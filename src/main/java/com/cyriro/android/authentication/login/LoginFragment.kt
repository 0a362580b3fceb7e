/*
 * Login screen built from LoginBinding, with an injected LoginBinder as presenter and
 * LoginViewModel as view model. setupViews injects, binds navigation and registers a
 * PlanBackPressCallback for the view lifecycle. It hides the toolbar's navigation icon when the
 * activity is its task's root, and it adds LowerCaseInputFilter to the field, which it prefills
 * from the "email" argument. It then opens the soft keyboard if no hardware keyboard is attached.
 */
package com.cyriro.android.authentication.login

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.updatePadding
import app.chooseplan.viewmodel.PlanBackPressCallback
import app.base.BaseBinder
import com.cyriro.android.R
import databinding.LoginBinding
import fragments.bindNavigation
import fragments.inject
import insets.WindowInsetsState
import javax.inject.Inject
import keyboard.isHardwareKeyboardConnected
import login.BaseLoginFragment
import app.store.LoginBinder
import app.store.LoginViewModel
import state.InsetState
import text.filter.LowerCaseInputFilter

class LoginFragment : BaseLoginFragment<LoginViewModel, LoginBinding>() {

    /**
     * Computed once on first access, where requireActivity throws if the fragment is not attached.
     * True means no other activity sits below this one in its task.
     */
    val hideNavigationIcon: Boolean by lazy {
        requireActivity().isTaskRoot
    }

    @Inject lateinit var presenter: LoginBinder
    private val subscriptions = InsetState()

    override val themeResId: Int? = R.style.appThemeAuth

    val backPressedCallback = PlanBackPressCallback(this, 10)

    override fun providePresenter(): BaseBinder = presenter

    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): LoginBinding {
        return LoginBinding.inflate(inflater, group, false)
    }

    override fun applyTopInset(insets: WindowInsetsState) {
        binding.appBar.updatePadding(top = insets.top)
    }

    override fun applyBottomInset(bottom: Int) {
        binding.root.updatePadding(bottom = bottom)
    }

    override fun setupViews() {
        inject()
        bindNavigation()
        // The callback is a field, so each new view lifecycle registers the same object.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

        val loginBinding = binding
        if (hideNavigationIcon) {
            loginBinding.toolbar.navigationIcon = null
        }

        val field = loginBinding.field
        field.filters = field.filters + LowerCaseInputFilter()

        // Because the filter was added first, setText also runs the email through
        // LowerCaseInputFilter. A missing bundle or key leaves the field unchanged.
        val email = arguments?.getString("email")
        if (email != null) {
            field.setText(email)
        }

        // Without a hardware keyboard, focus the field and bring up the soft keyboard
        if (!field.context.isHardwareKeyboardConnected) {
            field.requestFocus()
            val inputMethodManager =
                field.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(field, 0)
        }
    }
}
