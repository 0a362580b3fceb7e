/*
 * Supplies zero-argument factories chosen by kind: kind 0 gives o0.i_2 built around a new
 * PathMeasure, and any other kind returns Unit.
 */
package app.render

import android.graphics.PathMeasure

class PathMeasureProvider(arity: Int, val kind: Int) : kotlin.jvm.internal.Lambda<Any?>(arity), () -> Any? {
    companion object {
        val PATH_MEASURE: PathMeasureProvider = PathMeasureProvider(0, 0)
        val NO_OP: PathMeasureProvider = PathMeasureProvider(0, 1)
    }

    override fun invoke(): Any? = when (kind) {
        0 -> o0.i_2(PathMeasure())
        else -> Unit
    }
}
