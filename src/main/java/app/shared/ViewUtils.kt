package app.shared

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat

/** Reads a Parcelable argument the same way on every platform version. */
object ViewUtils {
    @JvmStatic
    fun <T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, clazz: Class<T>): T? =
        BundleCompat.getParcelable(bundle, key, clazz)
}
