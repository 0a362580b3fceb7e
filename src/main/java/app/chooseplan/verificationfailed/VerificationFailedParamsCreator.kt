/*
 * Rebuilds VerificationFailedParams from a parcel by reading the exam data, then a boolean flag,
 * then the purchase.
 */
package app.chooseplan.verificationfailed

import android.os.Parcel
import android.os.Parcelable
import com.cyriro.android.api.ParcelablePurchase
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.chooseplan.verificationfailed.VerificationFailedParams

class VerificationFailedParamsCreator : Parcelable.Creator<VerificationFailedParams> {
    override fun createFromParcel(parcel: Parcel): VerificationFailedParams {
        // The fields must be read in the order they were written; the flag is stored as an int,
        // and any nonzero value means true.
        return VerificationFailedParams(
            SelectedExamData.ExamData.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            ParcelablePurchase.CREATOR.createFromParcel(parcel)
        )
    }

    override fun newArray(size: Int): Array<VerificationFailedParams?> {
        return arrayOfNulls(size)
    }
}
