/*
 * Holds ExamData, a Parcelable record of an exam's name, composite key, app ID and two flags that
 * can be passed between Android components.
 */
package com.cyriro.android.api

import android.os.Parcel
import android.os.Parcelable
import com.cyriro.android.api.common.CompositeKey
import app.account2.ParcelCreator

class SelectedExamData {
    data class ExamData(val name: String,
                        val compositeKey: CompositeKey,
                        val appId: String,
                        val isFreeExam: Boolean,
                        val hideReferences: Boolean) : Parcelable {
        /**
         * Zero declares that the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The composite key writes itself inline between name and appId, and each boolean goes out
         * as an int of 1 or 0, so a reader must follow exactly this sequence.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            compositeKey.writeToParcel(dest, flags)
            dest.writeString(appId)
            dest.writeInt(if (isFreeExam) 1 else 0)
            dest.writeInt(if (hideReferences) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ExamData> = ParcelCreator(1)
        }
    }
}
