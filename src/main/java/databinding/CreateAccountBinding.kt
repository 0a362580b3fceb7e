/*
 * Inflates the create-account layout and finds each view by id, in the constructor's parameter
 * order, for typed access by the screen. field is read once, at construction, from the email
 * PPTextField's own binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.PPTextField
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText

/** The create-account screen's views (layout fragment_create_account); field is the email box's edit text. */
class CreateAccountBinding(
    private val rootView: View,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val emailField: PPTextField,
    val inlineError: TextView,
    val submitButton: PPLoadingButton
) : ViewBinding {
    val field: TextInputEditText = emailField.binding.textField

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CreateAccountBinding {
            val root = inflater.inflate(R.layout.fragment_create_account, parent, attachToParent)
            // findViewById results go into non-null parameters, so an id missing from the layout
            // throws here; the arguments must follow the parameter order.
            return CreateAccountBinding(root, root.findViewById(R.id.app_bar), root.findViewById(R.id.toolbar),
                root.findViewById(R.id.email_field), root.findViewById(R.id.inline_error),
                root.findViewById(R.id.submit_button))
        }
    }
}
