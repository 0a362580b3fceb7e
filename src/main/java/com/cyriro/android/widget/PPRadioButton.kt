package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.radiobutton.MaterialRadioButton

/** The forms' radio button (app preferences' choices). */
class PPRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialRadioButton(context, attrs)
