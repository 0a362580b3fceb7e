/*
 * An expand/collapse label built on a nested TextWithCaret. The constructor reads the collapsed
 * and expanded strings from styled attributes and then calls updateView. updateView shows one of
 * those strings with the matching caret, copies it into this view's contentDescription, and sets
 * the screen-reader click label to the action a tap would take. Setting expanded reruns updateView
 * only when the value actually changes, and the view reports itself to accessibility as a
 * ToggleButton.
 */
package com.cyriro.android.widget

import viewcompat.ViewCompatTags

import widgets.CaretDirection

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyriro.android.R

import androidx.viewbinding.ViewBindings

import app.databinding.ExpandableTextWithCaretBinding

import app.inject.CollapsibleCardStyleable

class TextWithCaretToggle(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {

    private val caretBinding: ExpandableTextWithCaretBinding
    private val collapsedText: String
    private val expandedText: String

    init {
        inflate(context, R.layout.expandable_text_with_caret, this)
        val caret = ViewBindings.findChildViewById<TextWithCaret>(this, 2131363118) as TextWithCaret?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131363118)
            )
        caretBinding = ExpandableTextWithCaretBinding(this, caret)
        val array = context.theme
            .obtainStyledAttributes(attrs, CollapsibleCardStyleable.textWithCaretToggle, 0, 0)
        try {
            // Indices 0 and 1 follow the order of the styleable array, and a missing attribute
            // becomes an empty string rather than null. recycle in finally releases the TypedArray
            // even if a read throws.
            collapsedText = array.getString(0).orEmpty()
            expandedText = array.getString(1).orEmpty()
        } finally {
            array.recycle()
        }

        updateView()
    }

    val text: CharSequence
        get() = (caretBinding.textWithCaret as TextWithCaret).text

    var expanded: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                updateView()
            }
        }

    private fun updateView() {
        (caretBinding.textWithCaret as TextWithCaret).apply {
            // Qualified references target the toggle itself; inside apply, an unqualified
            // contentDescription would resolve to the inner TextWithCaret.
            if (this@TextWithCaretToggle.expanded) {
                text = expandedText
                caretDirection = CaretDirection.UP
                this@TextWithCaretToggle.contentDescription = expandedText
                // When expanded, the click is announced as collapse; when collapsed, it is
                // announced as expand, matching what the next tap does.
                ViewCompatTags.setAccessibilityClickLabel(
                    this@TextWithCaretToggle,
                    this@TextWithCaretToggle.resources.getString(R.string.screen_reader_collapse_action)
                )
            } else {
                text = collapsedText
                caretDirection = CaretDirection.DOWN
                this@TextWithCaretToggle.contentDescription = collapsedText
                ViewCompatTags.setAccessibilityClickLabel(
                    this@TextWithCaretToggle,
                    this@TextWithCaretToggle.resources.getString(R.string.screen_reader_expand_action)
                )
            }
        }
    }

    override fun getAccessibilityClassName(): CharSequence = "android.widget.ToggleButton"
}
