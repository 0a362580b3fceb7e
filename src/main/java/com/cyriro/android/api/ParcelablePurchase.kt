/*
 * Carries a purchase's JSON payload and its signature through a Parcel as two strings.
 */
package com.cyriro.android.api

import android.os.Parcel
import android.os.Parcelable
import app.account2.ParcelCreator

data class ParcelablePurchase(val jsonPurchaseInfo: String, val signature: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * jsonPurchaseInfo is written before signature, and a reader must take the two strings in that
     * same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(jsonPurchaseInfo)
        out.writeString(signature)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ParcelablePurchase> = ParcelCreator(0)
    }
}
