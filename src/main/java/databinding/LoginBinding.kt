/*
 * Holds the log-in screen's views and reaches one level into the email box's own binding for its
 * edit text. inflate builds the layout, finds each view by id and passes them in constructor
 * order; field is then read once from the email box while the binding is built. Callers use field
 * to read or watch the typed email without going through the custom text field.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.PPTextField
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText

/**
 * The log-in screen's views (layout fragment_login): the email and password boxes (field is the
 * email box's edit text), the inline error, the submit button and the button that switches
 * between the emailed code and the password.
 */
class LoginBinding(
    private val rootView: View,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val email: PPTextField,
    val password: PPTextField,
    val inlineError: TextView,
    val submitButton: PPLoadingButton,
    val magicEmailOrPasswordButton: Button
) : ViewBinding {
    /**
     * Read once at construction from email's nested binding, so it stays the edit text the email
     * box held at that moment; if the email box later replaced its binding, this would still point
     * at the old one.
     */
    val field: TextInputEditText = email.binding.textField

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoginBinding {
            // With attachToParent true, LayoutInflater returns the parent, so root and the lookups
            // below are the parent's.
            val root = inflater.inflate(R.layout.fragment_login, parent, attachToParent)
            // The arguments follow the constructor's order (app bar, toolbar, email, password,
            // inline error, submit, switch button), because each lookup's type comes from its
            // slot.
            return LoginBinding(root, root.findViewById(R.id.app_bar), root.findViewById(R.id.toolbar),
                root.findViewById(R.id.email), root.findViewById(R.id.password), root.findViewById(R.id.inline_error),
                root.findViewById(R.id.submit_button), root.findViewById(R.id.magic_email_or_password_button))
        }
    }
}
