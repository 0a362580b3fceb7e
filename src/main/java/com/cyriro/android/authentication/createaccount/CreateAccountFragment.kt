/*
 * Builds the account-creation screen from CreateAccountBinding, using an injected
 * CreateAccountPresenter and CreateAccountViewModel. The top inset pads the app bar and the bottom
 * inset pads the root. setupViews injects, binds navigation and adds LowerCaseInputFilter to the
 * input field. When no hardware keyboard is present, it also focuses that field and opens the soft
 * keyboard.
 */
package com.cyriro.android.authentication.createaccount

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.updatePadding
import app.base.BaseBinder
import com.cyriro.android.R
import createaccount.BaseCreateAccountFragment
import app.createaccount.CreateAccountPresenter
import app.createaccount.CreateAccountViewModel
import databinding.CreateAccountBinding
import fragments.bindNavigation
import fragments.inject
import insets.WindowInsetsState
import javax.inject.Inject
import keyboard.isHardwareKeyboardConnected
import text.filter.LowerCaseInputFilter

class CreateAccountFragment :
    BaseCreateAccountFragment<CreateAccountViewModel, CreateAccountBinding>() {

    @Inject lateinit var presenter: CreateAccountPresenter

    override val themeResId: Int? = R.style.appThemeAuth

    override fun providePresenter(): BaseBinder = presenter

    override fun getViewModelClass(): Class<CreateAccountViewModel> {
        return CreateAccountViewModel::class.java
    }

    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): CreateAccountBinding {
        return CreateAccountBinding.inflate(inflater, group, false)
    }

    override fun applyTopInset(insets: WindowInsetsState) {
        binding.appBar.updatePadding(top = insets.top)
    }

    override fun applyBottomInset(bottom: Int) {
        // Padding the root, not just the app bar, lifts the whole layout clear of the bottom
        // inset.
        binding.root.updatePadding(bottom = bottom)
    }

    override fun setupViews() {
        inject()
        bindNavigation()

        val field = binding.field
        // Appending keeps any filters already on the field, and LowerCaseInputFilter runs after
        // them.
        field.filters = field.filters + LowerCaseInputFilter()

        // Without a hardware keyboard, focus the field and bring up the soft keyboard
        if (!field.context.isHardwareKeyboardConnected) {
            field.requestFocus()
            val inputMethodManager =
                field.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flags 0 makes this an explicit request, without SHOW_IMPLICIT or SHOW_FORCED.
            inputMethodManager.showSoftInput(field, 0)
        }
    }

}
