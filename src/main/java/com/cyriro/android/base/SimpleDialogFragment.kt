/*
 * Shows a dialog whose title, message, buttons and cancelability all come from the fragment
 * arguments. onCreateView builds the binding, and onViewCreated then reads it with !! to fill in
 * the texts and add one button per ButtonConfig. A button click reports that button's id through
 * listener and then dismisses. All callbacks are one-shot: onCancel and onDismiss clear them after
 * use, so a later event cannot invoke a stale lambda.
 */
package com.cyriro.android.base

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings as ViewLookup
import com.google.android.material.button.MaterialButton
import kotlinx.parcelize.Parcelize
import shared.HiltFragmentComponentN

class SimpleDialogFragment : DialogFragment() {

    /**
     * Set only in onCreateView once both text views are found, and cleared in onDestroyView, so it
     * is non-null exactly while the view exists.
     */
    private var binding: HiltFragmentComponentN<*, *, *, *>? = null
    /**
     * Receives the ButtonConfig id of the clicked button.
     */
    var listener: ((Int) -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null
    var onCancelCallback: (() -> Unit)? = null

    /**
     * Clearing listener here means a cancelled dialog can no longer report a button id;
     * onDismissCallback is left for onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        onCancelCallback?.invoke()

        onCancelCallback = null
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated root must be a LinearLayout; the same layout is passed as both of the first
        // two binding arguments, and onViewCreated appends the buttons to it.
        val view = inflater.inflate(2131558676, container, false)
        val layout = view as LinearLayout
        // Id of the view that is looked up last, reported when it is missing
        var missingId = 2131362963
        val message = ViewLookup.findChildViewById(view, 2131362963) as TextView?
        if (message != null) {
            // Same order rule as above: message first, then title, with missingId naming the first
            // absent view.
            missingId = 2131362964
            val title = ViewLookup.findChildViewById(view, 2131362964) as TextView?
            if (title != null) {
                binding = HiltFragmentComponentN(layout, layout, message, title, 6)
                return layout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Dropping the binding lets the old views be released, and onViewCreated must not run
        // again before a new onCreateView.
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback runs before the fields are cleared. Nulling listener as well stops a click
        // processed after dismissal from reporting an id.
        onDismissCallback?.invoke()

        onDismissCallback = null
        onCancelCallback = null
        listener = null

        super.onDismiss(dialog)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, nothing is configured, the button column stays empty and both texts
        // keep the layout's defaults.
        binding!!.let { binding ->
            arguments?.let { args ->
                val ctx = (binding.root as LinearLayout).context

                // getBoolean returns false when the key is absent, so a dialog built without this
                // argument cannot be cancelled.
                isCancelable = args.getBoolean(Keys.KEY_IS_CANCELABLE)
                val titleId = args.getInt(Keys.KEY_TITLE_ID, -1)
                val titleText = args.getString(Keys.KEY_TITLE_TEXT, null)
                (binding.title as TextView).run {
                    // -1 marks a missing id. A resource id wins over plain text, and with neither
                    // the title is hidden. For example, no titleId with titleText "Done" shows
                    // "Done".
                    when {
                        titleId != -1 -> setText(titleId)
                        titleText != null -> setText(titleText)
                        else -> visibility = View.GONE
                    }
                }

                val messageId = args.getInt(Keys.KEY_MESSAGE_ID, -1)
                (binding.message as TextView).run {
                    // Unlike the title, the message is never hidden; with neither key set it gets
                    // null text and shows empty.
                    if (messageId != -1)
                        setText(messageId)
                    else setText(args.getString(Keys.KEY_MESSAGE))
                }

                val buttonHeight = ctx.resources.getDimensionPixelSize(2131166165)
                val buttonTopMargin = ctx.resources.getDimensionPixelSize(2131166156)
                // API 34 and later use the typed BundleCompat lookup, older versions the untyped
                // call. filterIsInstance then drops any element that is not a ButtonConfig, and a
                // missing array adds no buttons.
                val buttonConfigs = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    BundleCompat.getParcelableArray(
                            args, Keys.KEY_BUTTON_CONFIGS, ButtonConfig::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    args.getParcelableArray(Keys.KEY_BUTTON_CONFIGS)
                })?.filterIsInstance<ButtonConfig>()
                buttonConfigs?.forEach { buttonConfig ->
                    MaterialButton(ContextThemeWrapper(ctx, buttonConfig.styleId)).apply {
                        id = buttonConfig.id
                        // setText returns Unit, which is non-null, so titleText is used only when
                        // titleId is null; with both null the button has no text.
                        buttonConfig.titleId?.let {
                            setText(it)
                        } ?: buttonConfig.titleText?.let {
                            setText(it)
                        }
                        setTextColor(ContextCompat.getColorStateList(context, buttonConfig.textColorId))
                        // Buttons span the full width at a fixed height, with the top margin as
                        // spacing from the view above.
                        layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight
                        ).apply {
                            setMargins(0, buttonTopMargin, 0, 0)
                        }
                        // listener must run before dismiss, because onDismiss nulls it.
                        setOnClickListener {
                            listener?.invoke(id)
                            dismiss()
                        }
                    }.run((binding.buttonContainer as LinearLayout)::addView)
                }
            }
        }
    }

    /**
     * id becomes both the button's view id and the value passed to listener; titleId takes
     * precedence over titleText.
     */
    @Parcelize
    data class ButtonConfig(
            val id: Int,
            val titleId: Int?,
            @StyleRes val styleId: Int,
            val textColorId: Int,
            val titleText: String?
    ) : Parcelable

    companion object {

        /**
         * Argument names read in onViewCreated; they are private, so only this class can refer to
         * them by name.
         */
        private object Keys {
            const val KEY_IS_CANCELABLE = "isCancelable"
            const val KEY_TITLE_ID = "titleId"
            const val KEY_TITLE_TEXT = "titleText"
            const val KEY_MESSAGE_ID = "messageId"
            const val KEY_MESSAGE = "message"
            const val KEY_BUTTON_CONFIGS = "buttonConfigs"
        }

    }

}
