/*
 * Static helpers, exposed to Java through JvmStatic, for tinting images and reading Parcelable
 * arguments through the androidx compat classes.
 */
package app.shared

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.widget.ImageViewCompat

/** View helpers shared by the screens. */
object ViewUtils {

    /** Tints the image with the colour resource [colorRes]. */
    @JvmStatic
    fun tintImageView(imageView: ImageView, colorRes: Int) {
        // The colour is resolved with the view's context, and ColorStateList.valueOf applies that
        // one colour in every view state.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(imageView.context, colorRes)))
    }

    /** Reads a Parcelable argument the same way on every platform version. */
    @JvmStatic
    fun <T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, clazz: Class<T>): T? =
        BundleCompat.getParcelable(bundle, key, clazz)
}
