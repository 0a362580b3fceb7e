/*
 * Holds a reference to another object by class name and object ID, decoded from JSON through Moshi
 * and passed between Android components as a Parcelable.
 */
package com.cyriro.android.api.common

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParsePointer(
  @Json(name = "__type")
  val type: String = "Pointer",

  @Json(name = "className")
  val className: String,

  @Json(name = "objectId")
  val objectId: String

) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * createFromParcel reads the three strings back by position, so this write order must match
     * its constructor argument order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(className)
        out.writeString(objectId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParsePointer> = object : Parcelable.Creator<ParsePointer> {
            override fun createFromParcel(parcel: Parcel): ParsePointer =
                ParsePointer(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<ParsePointer?> = arrayOfNulls(size)
        }
    }
}
