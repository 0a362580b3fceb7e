/*
 * Holds one subject's display values for the scores list. It is parcelable so it can travel in a
 * bundle, for example inside WeakestSubjectRalroTecParams. The two color fields are resource ids,
 * not resolved colors.
 */
package com.cyriro.android.stats.subjectscores

import android.os.Parcelable
import androidx.annotation.ColorRes
import com.cyriro.android.util.AccessibleText
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubjectScore(
    val subjectNameText: String,
    val correctCountText: AccessibleText,
    val progressBarProgress: Int,
    @ColorRes val progressBarIndicatorColorRes: Int,
    @ColorRes val progressBarIndicatorBorderColorRes: Int,
    val scoreText: AccessibleText,
    val dividerIsVisible: Boolean
) : Parcelable
