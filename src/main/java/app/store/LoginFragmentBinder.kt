/*
 * Applies login output to LoginFragment's view binding as an RxJava Consumer. The type chosen at
 * construction picks the behaviour: 0 treats any value as a signal to dismiss the keyboard, and
 * every other type expects a LoginViewState and copies its visibility, labels, loading, enabled
 * flags and error display onto the views. The fragment's binding must be non-null whenever accept
 * runs.
 */
package app.store

import android.view.View
import android.os.Looper
import io.reactivex.rxjava3.functions.Consumer
import com.cyriro.android.authentication.login.LoginFragment

class LoginFragmentBinder(
        val fragment: LoginFragment,
        val type: Int
) : Consumer<Any> {
    // Type 0 reacts to an event by hiding the keyboard; any other type renders a LoginViewState.
    override fun accept(value: Any) {
        when (type) {
            0 -> {
                // The keyboard is hidden only while the password field is gone, so it stays up
                // while a password can still be typed.
                if (fragment.binding!!.password.visibility != View.VISIBLE) {
                    fragment.binding!!.email.hideKeyboard()
                }
            }
            else -> {
                val viewState = value as LoginViewState
                with(fragment) {
                    val binding = binding!!

                    // True only when the password field is currently not visible and the new state
                    // shows it; it must be read before visibility is updated below, or it would
                    // always be false.
                    val isToggled = (binding.password.visibility == View.VISIBLE) != viewState.passwordLayoutIsVisible && viewState.passwordLayoutIsVisible

                    binding.email.imeOptions = viewState.emailFieldImeOptions
                    binding.password.visibility = if (viewState.passwordLayoutIsVisible) View.VISIBLE else View.GONE
                    binding.magicEmailOrPasswordButton.setText(viewState.toggleLoginMethodLabelTextId)
                    binding.submitButton.setText(viewState.submitButtonTextId)
                    binding.submitButton.loading = viewState.submitIsLoading
                    binding.email.isEnabled = viewState.controlsEnabled
                    binding.password.isEnabled = viewState.controlsEnabled
                    binding.submitButton.isEnabled = viewState.controlsEnabled
                    binding.magicEmailOrPasswordButton.isEnabled = viewState.controlsEnabled
                    // Focus moves to the password field only on a hidden-to-visible change, and
                    // only when running on the main thread.
                    if (isToggled && Looper.myLooper() == Looper.getMainLooper()) {
                        binding.password.requestFocus()
                    }
                    val loginError = viewState.loginError
                    if (loginError != null) {
                        // FieldType.BOTH flags both inputs; EMAIL or PASSWORD flags just that one.
                        binding.email.showError = loginError.fieldType == FieldType.EMAIL || loginError.fieldType == FieldType.BOTH
                        binding.password.showError = loginError.fieldType == FieldType.PASSWORD || loginError.fieldType == FieldType.BOTH
                        binding.inlineError.text = loginError.error.text
                        binding.inlineError.visibility = View.VISIBLE
                    } else {
                        // With no error, both error flags are cleared and the inline message
                        // hidden, so an earlier error does not linger.
                        binding.email.showError = false
                        binding.password.showError = false
                        binding.inlineError.visibility = View.GONE
                    }
                }
            }
        }
    }
}
