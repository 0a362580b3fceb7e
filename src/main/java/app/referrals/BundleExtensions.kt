package app.referrals

import android.os.Bundle
import android.os.Parcelable
import app.shared.ViewUtils

/** Reads a Parcelable argument the same way on every platform version. */
internal fun <T : Parcelable> Bundle.getParcelableCompat(key: String, clazz: Class<T>): T? =
    ViewUtils.getParcelableCompat(this, key, clazz)
