/*
 * Holds the code screen's views as typed properties, so callers need not look each one up. The
 * companion's inflate builds the layout, finds every view by id once and passes them to the
 * constructor in the order it declares them. The field property then reaches through the code box
 * to its edit text. Nothing here changes the views after that; showing errors or enabling buttons
 * is left to whoever holds the binding.
 */
package app.databinding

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

/**
 * The code screen's views (layout fragment_magic_link_sent): the caption, the code box (field is
 * its edit text), the inline error, and the resend and retry buttons.
 */
class FragmentMagicLinkSentBinding(
    private val rootView: View,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val subtitle: TextView,
    val codeField: PPTextField,
    val inlineError: TextView,
    val resendButton: PPLoadingButton,
    val changeEmailButton: PPLoadingButton
) : ViewBinding {
    /**
     * Read once, while the binding is built, so it keeps the edit text that codeField's binding
     * held at that moment.
     */
    val field: TextInputEditText = codeField.binding.textField

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMagicLinkSentBinding {
            val root = inflater.inflate(R.layout.fragment_magic_link_sent, parent, attachToParent)
            return FragmentMagicLinkSentBinding(root, root.findViewById(R.id.app_bar), root.findViewById(R.id.toolbar),
                root.findViewById(R.id.subtitle), root.findViewById(R.id.code_field), root.findViewById(R.id.inline_error),
                root.findViewById(R.id.resend_button), root.findViewById(R.id.change_email_button))
        }
    }
}
