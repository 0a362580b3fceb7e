package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/**
 * A button that shows it is busy: while isLoading its label gives way to an ellipsis and taps are
 * ignored, so a purchase or retry can't be started twice.
 */
class PPLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle,
) : MaterialButton(context, attrs, defStyleAttr) {

    private var label: CharSequence? = null

    var isLoading: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            if (value) {
                label = text
                text = "…"
            } else {
                text = label
            }
            isClickable = !value
        }
}
