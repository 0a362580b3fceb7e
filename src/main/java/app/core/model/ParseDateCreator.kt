/*
 * Rebuilds a ParseDate from a parcelled date-time string, parsed with the formatter that
 * LocalDateTimeAdapter shares.
 */
package app.core.model

import android.os.Parcel
import android.os.Parcelable
import app.account2.LocalDateTimeAdapter
import com.cyriro.android.api.common.ParseDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset

class ParseDateCreator : Parcelable.Creator<ParseDate> {
    override fun createFromParcel(parcel: Parcel): ParseDate {
        // LocalDateTime.from needs both date and time fields in the parsed text.
        val dt = LocalDateTime.from(LocalDateTimeAdapter.dateTimeFormatter.parse(parcel.readString()))
        // The parcelled value is in UTC; convert it to the device's time zone
        val localDateTime = dt.atZone(ZoneOffset.UTC).withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
        // For example, 12:00 in the parcel becomes 14:00 on a device whose zone is two hours ahead
        // of UTC.
        return ParseDate(localDateTime)
    }

    override fun newArray(size: Int): Array<ParseDate?> = arrayOfNulls(size)
}
