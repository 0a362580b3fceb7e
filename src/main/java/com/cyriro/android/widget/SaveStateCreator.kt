/*
 * Rebuilds a StateSavingMotionLayout.SaveState from a parcel. It reads the nested superState first
 * and the progress float second, the same order SaveState.writeToParcel writes them.
 */
package com.cyriro.android.widget

import android.os.Parcel
import android.os.Parcelable

class SaveStateCreator : Parcelable.Creator<StateSavingMotionLayout.SaveState> {
    override fun createFromParcel(source: Parcel): StateSavingMotionLayout.SaveState {
        return StateSavingMotionLayout.SaveState(
            superState = source.readParcelable(StateSavingMotionLayout.SaveState::class.java.classLoader),
            progress = source.readFloat()
        )
    }

    override fun newArray(size: Int): Array<StateSavingMotionLayout.SaveState?> {
        return arrayOfNulls(size)
    }
}
