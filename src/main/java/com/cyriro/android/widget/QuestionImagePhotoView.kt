package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The quiz screen's full-size view of a question's image. */
class QuestionImagePhotoView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
