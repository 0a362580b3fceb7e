package app.render

import android.graphics.Path
import o0.N_2

/**
 * A node that fills and/or strokes a path, optionally trimmed to a part of its length.
 *
 * Changes to [pathData] are picked up when [isDirty] is set; changes to the stroke settings
 * are picked up when [isStyleDirty] is set.
 */
class TrimPathPainter : app.render.C_2() {
    /** Optional brush to use when filling the path. */
    var fillBrush: o0.o_2? = null

    /** Alpha to use when drawing the fill brush. */
    var fillAlpha : Float = 1.0F

    /** Brush to use when stroking the path. */
    var strokeBrush: o0.o_2? = null

    /** Alpha to use when drawing the stroke brush. */
    var strokeAlpha : Float = 1.0F

    /** Stroke width (with the default being a hairline). */
    var strokeWidth: Float = 0.0f

    /** Line cap to use when stroking the path. */
    var cap: Int = 0

    /** Line join to use when stroking the path. */
    var join: Int = 0

    /** Miter limit to apply when line join is specified. */
    var miter: Float = 4F

    /** Start of the drawn part, as a fraction of the path length. */
    var trimStart: Float = 0.0F

    /** End of the drawn part, as a fraction of the path length. */
    var trimEnd: Float = 1.0F

    /** Shift applied to [trimStart] and [trimEnd], as a fraction of the path length. */
    var trimOffset: Float = 0.0F

    /** Whether the source path data has been modified and the [path] should be recalculated. */
    var isDirty = true

    /** Whether the stroke settings have changed and the cached stroke must be rebuilt. */
    var isStyleDirty = true

    /** Base path used for trimming. */
    val path: o0.h_2 = N_2.h()

    /** List of commands used to set the [path]. */
    var pathData : List<*> = emptyList<Any?>()

    /** Path that contains the trimmed path. */
    var trimmedPath : o0.h_2 = path

    /** Util used to measure the path for trimming. */
    val pathMeasure: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, PathMeasureProvider.PATH_MEASURE)

    /** Whether the trim parameters or trim path have changed. */
    var isPathDirty = false

    /** Cached stroke used to define the stroke of the path. */
    var strokeStyle: q0.i_2? = null

    override fun a(drawScope: q0.e_2) {
        // New path data rebuilds the base path and then retrims. isPathDirty alone only retrims.
        // Both flags are cleared afterwards.
        if (isDirty) {
            // If there is new path data we need to rebuild the base path.
            s0.a_2.d(pathData, path)
            updateTrimmedPath()
        } else if (isPathDirty) {
            updateTrimmedPath()
        }

        isDirty = false
        isPathDirty = false

        fillBrush?.let {
            q0.e_2.u0(drawScope, trimmedPath, it, fillAlpha, null, 56)
        }
        strokeBrush?.let {
            // The stroke is rebuilt only when its settings changed or it was never built.
            strokeStyle = if (isStyleDirty || strokeStyle == null) {
                q0.i_2(strokeWidth, miter, cap, join, 16)
            } else {
                strokeStyle
            }
            isStyleDirty = false
            q0.e_2.u0(drawScope, trimmedPath, it, strokeAlpha, strokeStyle, 48)
        }
    }

    fun updateTrimmedPath() {
        // With no trimming, trimmedPath aliases the base path and no copy is made.
        if (trimStart == 0.0F && trimEnd == 1.0F) {
            trimmedPath = path
        } else {
            // We are trimming the path so we need to draw a partial path.
            if (trimmedPath == path) {
                // The first trim allocates a separate path so the base path is never overwritten.
                trimmedPath = N_2.h()
            } else {
                val fillType = if (trimmedPath.a.fillType ==
                    Path.FillType.EVEN_ODD) {
                    1
                } else {
                    0
                }
                // Remove the previous content and keep its fill type.
                trimmedPath.a.rewind()
                // The saved fill type is reapplied because the trimmed path is reused.
                trimmedPath.h(fillType)
            }
            (pathMeasure.value as o0.i_2).a.setPath(path.a, false)
            val length = (pathMeasure.value as o0.i_2).a.length
            // The offset wraps via % 1. For trimStart 0.8, trimEnd 1.1 and offset 0, start is 0.8
            // of the length and end is 0.1, so two segments are drawn. A trimEnd of exactly 1
            // wraps to 0. Kotlin % keeps the sign, so negative sums give negative distances.
            val start = (trimStart + trimOffset) % 1F * length
            val end = (trimEnd + trimOffset) % 1F * length
            if (start > end) {
                // The trimmed part wraps around the end of the path.
                (pathMeasure.value as o0.i_2).a(start, length, trimmedPath)
                (pathMeasure.value as o0.i_2).a(0.0F, end, trimmedPath)
            } else {
                (pathMeasure.value as o0.i_2).a(start, end, trimmedPath)
            }
        }
    }

    override fun toString(): String = path.toString()
}
