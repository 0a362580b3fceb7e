/*
 * Packs a UTM campaign and content pair into a Parcel.
 */
package com.cyriro.android.api

import android.os.Parcel
import android.os.Parcelable
import app.account2.ParcelCreator
import app.account2.UtmCampaign
import app.account2.UtmContent

data class UtmParams(val campaign: UtmCampaign,
                     val content: UtmContent) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only each value's name is written, campaign first, so the parcel holds two strings in this
     * order rather than the objects themselves.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(campaign.name)
        out.writeString(content.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UtmParams> = ParcelCreator(2)
    }
}
