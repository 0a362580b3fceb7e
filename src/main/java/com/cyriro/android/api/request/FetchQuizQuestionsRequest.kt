/*
 * Holds the body of a quiz-question fetch request, mapped to JSON names by Moshi annotations and
 * made Parcelable by hand so it can pass through Android parcels. The outer writeToParcel writes
 * the scalar fields and the subject list, then a presence int and, when include is set, hands the
 * same parcel to Include.writeToParcel. createFromParcel reads the same values back in the same
 * order. Reading and writing must stay in lockstep: adding, removing or reordering a field on one
 * side alone shifts every later read.
 */
package com.cyriro.android.api.request

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FetchQuizQuestionsRequest(
    @Json(name = "examGuid")
    val examGuid: String,
    @Json(name = "majorVersion")
    val majorVersion: String,
    @Json(name = "questionCount")
    val questionCount: Int,
    @Json(name = "subjects")
    val subjects: List<String>,
    @Json(name = "include")
    val include: Include? = null
) : Parcelable {
    /**
     * Four optional filter flags that all default to null, so Include() with no arguments parcels
     * as four zero markers.
     */
    @JsonClass(generateAdapter = true)
    data class Include(
        @Json(name = "new")
        val new: Boolean? = null,
        @Json(name = "answered")
        val answered: Boolean? = null,
        @Json(name = "flagged")
        val flagged: Boolean? = null,
        @Json(name = "incorrect")
        val incorrect: Boolean? = null,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        // Each nullable flag is written as a presence marker followed by its value.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A null flag takes one int (0) and a set flag takes two, so true becomes 1,1 and
            // false becomes 1,0; one record is therefore four to eight ints long.
            if (new == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (new) 1 else 0)
            }
            if (answered == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (answered) 1 else 0)
            }
            if (flagged == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (flagged) 1 else 0)
            }
            if (incorrect == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (incorrect) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<Include> {
            /**
             * Each property reads its value only when its marker is nonzero; Kotlin evaluates the
             * named arguments in written order, so these reads follow the write order.
             */
            override fun createFromParcel(parcel: Parcel): Include = Include(
                new = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                answered = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                flagged = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                incorrect = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<Include?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match createFromParcel exactly: two strings, the count, the string list,
        // then the include marker.
        parcel.writeString(examGuid)
        parcel.writeString(majorVersion)
        parcel.writeInt(questionCount)
        parcel.writeStringList(subjects)
        if (include == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Include's ints go inline into this parcel rather than as a nested Parcelable, so the
            // reader calls Include.createFromParcel right after the marker.
            include.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<FetchQuizQuestionsRequest> {
        /**
         * The non-null assertions throw NullPointerException if the parcel holds a null at that
         * position; writeToParcel writes only non-null values there.
         */
        override fun createFromParcel(parcel: Parcel): FetchQuizQuestionsRequest = FetchQuizQuestionsRequest(
            examGuid = parcel.readString()!!,
            majorVersion = parcel.readString()!!,
            questionCount = parcel.readInt(),
            subjects = parcel.createStringArrayList()!!,
            include = if (parcel.readInt() == 0) null else Include.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<FetchQuizQuestionsRequest?> = arrayOfNulls(size)
    }
}
