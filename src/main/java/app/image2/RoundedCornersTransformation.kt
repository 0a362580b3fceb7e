package app.image2

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import decoding.computeScale
import imagesize.Dimension
import imagesize.Scale
import imagesize.Size
import kotlin.math.roundToInt

/**
 * A [ImageTransformation] that round the corners of an image.
 *
 * @param topLeft The radius of the top left corner in pixels.
 * @param topRight The radius of the top right corner in pixels.
 * @param bottomLeft The radius of the bottom left corner in pixels.
 * @param bottomRight The radius of the bottom right corner in pixels.
 */
class RoundedCornersTransformation(
    private val topLeft: Float,
    private val topRight: Float,
    private val bottomLeft: Float,
    private val bottomRight: Float
) : ImageTransformation {

    /**
     * The key encodes all four radii, so transformations with different radii never share a cached
     * result.
     */
    private val cacheKey = "${RoundedCornersTransformation::class.java.name}-$topLeft,$topRight,$bottomLeft,$bottomRight"

    init {
        // Negative radii are rejected up front so the path is never built with them.
        require(topLeft >= 0f && topRight >= 0f && bottomLeft >= 0f && bottomRight >= 0f) {
            "All radii must be >= 0."
        }
    }

    override fun getCacheKey(): String = cacheKey

    override suspend fun transform(bitmap: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val scale = Scale.FILL

        // Compute the size of the output bitmap.
        val (dstWidth, dstHeight) = when {
            // With no size constraint the output keeps the source dimensions and only the corners
            // change.
            size == Size.ORIGINAL -> bitmap.width to bitmap.height
            size.width is Dimension.Pixels && size.height is Dimension.Pixels -> {
                (size.width as Dimension.Pixels).px to (size.height as Dimension.Pixels).px
            }
            else -> {
                // An undefined side becomes Int.MIN_VALUE, so computeScale is driven by the side
                // that has a pixel value.
                val dstWidthPx = (size.width as? Dimension.Pixels)?.px ?: Int.MIN_VALUE
                val dstHeightPx = (size.height as? Dimension.Pixels)?.px ?: Int.MIN_VALUE
                // The output keeps the source aspect ratio: a 200x100 source with width 100 gives
                // scale 0.5 and a 100x50 output.
                val exactScale = computeScale(bitmap.width, bitmap.height, dstWidthPx, dstHeightPx, scale)
                (bitmap.width * exactScale).roundToInt() to (bitmap.height * exactScale).roundToInt()
            }
        }

        // Round the corners of the image.
        val output = Bitmap.createBitmap(dstWidth, dstHeight, bitmap.config ?: Bitmap.Config.ARGB_8888)
        Canvas(output).apply {
            // The canvas is cleared so the area outside the rounded path stays fully transparent.
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            val matrix = Matrix().apply {
                // Scale the source to the output size and center it.
                val scaledScale = computeScale(bitmap.width, bitmap.height, dstWidth, dstHeight, scale).toFloat()
                val dx = (dstWidth - bitmap.width * scaledScale) / 2
                val dy = (dstHeight - bitmap.height * scaledScale) / 2
                // Translate is set first and scale prepended, so each source point is scaled
                // before it is centered.
                setTranslate(dx, dy)
                preScale(scaledScale, scaledScale)
            }
            // CLAMP repeats edge pixels if the scaled source falls short of the output by
            // rounding.
            paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                setLocalMatrix(matrix)
            }
            // Path expects x,y radius pairs clockwise from top left, so each corner gets the same
            // radius on both axes.
            val radii = floatArrayOf(topLeft, topLeft, topRight, topRight,
                                     bottomRight, bottomRight, bottomLeft, bottomLeft)
            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val path = Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }
            drawPath(path, paint)
        }

        return output
    }

    /**
     * Equality follows the radii only, matching the cache key and hashCode.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is RoundedCornersTransformation -> topLeft == other.topLeft &&
                topRight == other.topRight &&
                bottomLeft == other.bottomLeft &&
                bottomRight == other.bottomRight
        else -> false
    }

    override fun hashCode(): Int {
        var result = topLeft.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        result = 31 * result + bottomRight.hashCode()
        return result
    }
}
