package app.account2

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.cyriro.android.api.ParcelablePurchase
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.UtmParams
import com.cyriro.android.api.common.CompositeKey

/**
 * One creator serves three parcelable types. 0 is a purchase, 1 is exam data and any other value
 * is UTM parameters. Reads must follow the same order as the matching writes.
 */
@Suppress("UNCHECKED_CAST")
class ParcelCreator<T>(val type: Int) : Parcelable.Creator<T> {
    /**
     * Create a new instance of the Parcelable class, instantiating it from the given Parcel whose data had
     * previously been written by [writeToParcel].
     *
     * @param source The Parcel to read the object's data from.
     *
     * @return Returns a new instance of the Parcelable class.
     */
    override fun createFromParcel(source: Parcel): T = when (type) {
        0 -> ParcelablePurchase(source.readString(), source.readString())
        // Two booleans are stored as ints, and any nonzero value reads as true. The composite key
        // is read in place, in the middle of the parcel.
        1 -> SelectedExamData.ExamData(
            name = source.readString()!!,
            compositeKey = parcelableCreator<CompositeKey>().createFromParcel(source),
            appId = source.readString()!!,
            isFreeExam = source.readInt() != 0,
            hideReferences = source.readInt() != 0
        )
        else -> UtmParams(UtmCampaign.valueOf(source.readString()!!), UtmContent.valueOf(source.readString()!!))
    } as T

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     *
     * @return Returns an array of the Parcelable class, with every entry initialized to null.
     */
    override fun newArray(size: Int): Array<T?> = when (type) {
        // The element type of the array follows the same type code as createFromParcel.
        0 -> arrayOfNulls<ParcelablePurchase>(size)
        1 -> arrayOfNulls<SelectedExamData.ExamData>(size)
        else -> arrayOfNulls<UtmParams>(size)
    } as Array<T?>
}
