/*
 * Builds a big-picture notification style from an image downloaded on the IO dispatcher. When a
 * bitmap arrives, it becomes the builder's large icon and style.
 */
package app.messaging

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Represents a unit of work to download and load an image for a push notification.
 */
class ImageLoadCoroutine(
    private val title: String?,
    private val imageUrl: String,
    private val target: NotificationCompat.Builder
) {
    suspend operator fun invoke(): NotificationCompat.Builder? {
        val payload = NotificationCompat.BigPictureStyle()
            .bigLargeIcon(null as Bitmap?)
            .setSummaryText(title)
        val bitmap = withContext(Dispatchers.IO, ImageDownloadCoroutine(URL(imageUrl))) as Bitmap?
        if (bitmap == null) {
            // With no bitmap, the builder is left untouched and null tells the caller that no
            // image was attached.
            return null
        }
        payload.bigPicture(bitmap)
        target.setLargeIcon(bitmap)
        target.setStyle(payload)
        return target
    }
}
