/*
 * Carries the exam data, the onboarding flag and the purchase across a Parcel. writeToParcel
 * writes them in this order: exam data, the flag as int 1 or 0, then the purchase, and CREATOR
 * must read them back in the same order.
 */
package com.cyriro.android.chooseplan.verificationfailed

import app.chooseplan.verificationfailed.VerificationFailedParamsCreator
import android.os.Parcel
import android.os.Parcelable
import com.cyriro.android.api.ParcelablePurchase
import com.cyriro.android.api.SelectedExamData

data class VerificationFailedParams(
    val examData: SelectedExamData.ExamData,
    val isOnboarding: Boolean,
    val parcelablePurchase: ParcelablePurchase,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        examData.writeToParcel(out, flags)
        writeInt(if (isOnboarding) 1 else 0)
        parcelablePurchase.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerificationFailedParams> = VerificationFailedParamsCreator()
    }
}
