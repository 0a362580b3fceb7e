/*
 * Holds a local date-time tagged with a type marker that defaults to Date; Moshi maps it to JSON,
 * and it can be passed between Android components as a Parcelable.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import android.os.Parcel
import android.os.Parcelable
import app.account2.LocalDateTimeAdapter
import app.core.model.ParseDateCreator
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset

@JsonClass(generateAdapter = true)
data class ParseDate(
  @Json(name = "iso") val iso: LocalDateTime,
  @Json(name = "__type") val type: String = "Date"
) : Parcelable {

    override fun describeContents(): Int = 0

    // Only the timestamp is written, shifted from the system zone to UTC
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val formatter = LocalDateTimeAdapter.dateTimeFormatter
        // The stored value is treated as wall-clock time in the device zone; for example, 10:00 in
        // a zone at UTC+2 is written as 08:00.
        val utc = iso.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime()
        parcel.writeString(formatter.format(utc))
    }

    companion object {
        /**
         * Android looks up the creator through this static field, and JvmField exposes it as a
         * plain field rather than a getter.
         */
        @JvmField
        val CREATOR: ParseDateCreator = ParseDateCreator()
    }
}
