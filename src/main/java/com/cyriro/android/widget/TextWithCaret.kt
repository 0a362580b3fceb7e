/*
 * A horizontal row holding a caret image and a text label. Both views are found after inflating
 * the layout and are wrapped in a binding that every accessor goes through. Text can be set as a
 * CharSequence or as a string resource, and assigning caretDirection swaps the caret image to that
 * direction's iconRes.
 */
package com.cyriro.android.widget

import app.databinding.TextWithCaretBinding as CheckmarkBinding

import widgets.CaretDirection

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes

import com.cyriro.android.R

import android.view.View
import androidx.viewbinding.ViewBindings

class TextWithCaret(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    private val binding: CheckmarkBinding

    var text: CharSequence
        get() = (binding.text as TextView).text
        set(value) {
            (binding.text as TextView).text = value
        }

    fun setText(@StringRes stringRes: Int) {
        (binding.text as TextView).setText(stringRes)
    }

    /**
     * A custom setter does not run for the initializer, so the caret shows the layout's own image
     * until the first assignment.
     */
    var caretDirection: CaretDirection = CaretDirection.DOWN
        set(value) {
            field = value
            (binding.caret as ImageView).setImageResource(value.iconRes)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.checkmark, this)
        // Each lookup throws NullPointerException with the missing resource's name, so a layout
        // without either child fails during construction.
        val caretView = ViewBindings.findChildViewById<View>(this, 2131362053) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362053)
            )
        val textView = ViewBindings.findChildViewById<View>(this, 2131363108) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131363108)
            )
        binding = CheckmarkBinding(this, caretView, textView)
    }
}
