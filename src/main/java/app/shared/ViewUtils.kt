package app.shared

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

/** View helpers shared by the screens. */
object ViewUtils {

    /** Tints the image with the colour resource [colorRes]. */
    @JvmStatic
    fun tintImageView(imageView: ImageView, colorRes: Int) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(imageView.context, colorRes)))
    }
}
