/*
 * Rebuilds an AccessibleText from a parcel by reading two char sequences, and makes empty arrays
 * for parcel readers.
 */
package app.common2

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.cyriro.android.util.AccessibleText

class AccessibleTextCreator : Parcelable.Creator<AccessibleText> {

    override fun createFromParcel(parcel: Parcel): AccessibleText {
        // The reads must follow the write order: the text first, then its content description.
        val text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
        val contentDescription = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
        return AccessibleText(text, contentDescription)
    }

    override fun newArray(size: Int): Array<AccessibleText?> {
        return arrayOfNulls(size)
    }
}
