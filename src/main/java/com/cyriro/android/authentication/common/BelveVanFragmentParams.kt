/*
 * Immutable bundle and exam details that travel through a Parcel by writing each field explicitly.
 */
package com.cyriro.android.authentication.common

import android.os.Parcel
import android.os.Parcelable
import app.core.model.MultiParcelCreator

data class BelveVanFragmentParams(
    val bundleName: String,
    val examName: String,
    val examDescriptiveName: String,
    val examQuestionCount: Int,
    val examSubjectCount: Int,
    val purchasedExamNames: List<String>,
    val examCount: Int
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Order is fixed: three strings, two ints, the string list, then examCount; reading must
     * follow the same sequence or values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(bundleName)
        out.writeString(examName)
        out.writeString(examDescriptiveName)
        out.writeInt(examQuestionCount)
        out.writeInt(examSubjectCount)
        out.writeStringList(purchasedExamNames)
        out.writeInt(examCount)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BelveVanFragmentParams> = MultiParcelCreator(5)
    }
}
