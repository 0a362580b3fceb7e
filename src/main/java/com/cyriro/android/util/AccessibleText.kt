/*
 * Pairs display text with a separate accessibility description and makes the pair Parcelable, with
 * equality based on the characters only.
 */
package com.cyriro.android.util

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.common2.AccessibleTextCreator

class AccessibleText(val text: CharSequence, val contentDescription: CharSequence) : Parcelable {

    constructor() : this("", "")

    override fun describeContents(): Int = 0

    /**
     * Compares toString forms, so a styled CharSequence equals a plain String with the same
     * characters; hashCode uses the same forms to stay consistent.
     */
    override fun equals(other: Any?): Boolean = other is AccessibleText
            && other.text.toString() == text.toString()
            && other.contentDescription.toString() == contentDescription.toString()

    override fun hashCode(): Int = text.toString().hashCode() + contentDescription.toString().hashCode()

    override fun toString(): String = "AccessibleText(text=$text, contentDescription=$contentDescription)"

    /**
     * Writes text before contentDescription, so CREATOR must read them back in that order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        TextUtils.writeToParcel(text, out, flags)
        TextUtils.writeToParcel(contentDescription, out, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AccessibleText> = AccessibleTextCreator()
    }
}
