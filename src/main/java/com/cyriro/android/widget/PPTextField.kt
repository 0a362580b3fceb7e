package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The forms' text input; setShowError marks it as the input an error points at. */
class PPTextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    fun setShowError(showError: Boolean) {
        error = if (showError) hint ?: "" else null
    }
}
