package com.cyriro.android.api.request

import android.os.Parcel
import android.os.Parcelable

// Parcelable creator for FetchQuizQuestionsRequest; the include flag is written as an int before the optional Include.
class FetchQuizQuestionsRequestCreator : Parcelable.Creator<FetchQuizQuestionsRequest> {
        /**
         * Reads must match the write order exactly: two strings, an int, a string list, then an
         * int flag followed by the Include only when the flag is non-zero.
         */
        override fun createFromParcel(parcel: Parcel): FetchQuizQuestionsRequest {
            return FetchQuizQuestionsRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.createStringArrayList()!!,
                if (parcel.readInt() != 0) FetchQuizQuestionsRequest.Include.CREATOR.createFromParcel(parcel) as FetchQuizQuestionsRequest.Include? else null)
        }

        /**
         * The array starts filled with nulls, as the element type allows.
         */
        override fun newArray(size: Int): Array<FetchQuizQuestionsRequest?> = arrayOfNulls(size)
    }
