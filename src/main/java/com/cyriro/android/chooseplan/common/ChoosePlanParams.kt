/*
 * Parcelable holder for selected exam data, an optional source screen and two flags; only examData
 * has no default.
 */
package com.cyriro.android.chooseplan.common

import android.os.Parcelable
import com.cyriro.android.api.SelectedExamData
import kotlinx.parcelize.Parcelize
import app.screens.ScreenName

@Parcelize
data class ChoosePlanParams(
        val examData: SelectedExamData.ExamData,
        val source: ScreenName? = null,
        val isOnboarding: Boolean = false,
        val hideBackButton: Boolean = false,
) : Parcelable
