/*
 * Holds a named root's size bounds, brush, color, blend mode and clip flag as a value whose equals
 * and hashCode compare those nine properties. Each construction also draws a sequential id from a
 * shared counter under a lock. That id is left out of equals and hashCode, so two equal specs can
 * carry different ids.
 */
package app.render

import o0.N_2

/**
 * Immutable description of a named root with size, viewport and tint settings.
 * Every instance receives its own [uniqueId].
 */
class ShapeSpec(
    val name: String,
    val minWidth: Float,
    val minHeight: Float,
    val maxWidth: Float,
    val maxHeight: Float,
    val brush: app.render.F_2,
    val color: Long,
    val blendMode: Int,
    val clip: Boolean
) {
    val uniqueId: Int

    init {
        val id: Int
        // The synchronized block stops two threads constructing at the same moment from reading
        // the same counter value and getting duplicate ids; the first instance gets 0.
        synchronized(lock) {
            id = instanceCount++
        }
        uniqueId = id
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ShapeSpec) {
            return false
        }
        val o = other as ShapeSpec
        if (this.name != o.name) {
            return false
        }
        if (!X0.e_2.a(this.minWidth, o.minWidth)) {
            return false
        }
        if (!X0.e_2.a(this.minHeight, o.minHeight)) {
            return false
        }
        if (this.maxWidth != o.maxWidth || this.maxHeight != o.maxHeight) {
            return false
        }
        if (this.brush != o.brush) {
            return false
        }
        if (!o0.s_2.c(this.color, o.color)) {
            return false
        }
        if (!N_2.r(this.blendMode, o.blendMode)) {
            return false
        }
        return if (this.clip == o.clip) true else false
    }

    override fun hashCode(): Int {
        // The nested calls fold name, minWidth, minHeight, maxWidth and maxHeight into one value,
        // passing 31 at each step and following the order that equals compares them in.
        val sizeHash: Int = p2.r_2.c(
            p2.r_2.c(
                p2.r_2.c(p2.r_2.c(this.name.hashCode() * 31, this.minWidth, 31), this.minHeight, 31),
                this.maxWidth,
                31
            ),
            this.maxHeight,
            31
        )
        val brushHash = (this.brush.hashCode() + sizeHash) * 31
        val colorHash = p2.r_2.g(this.color, brushHash, 31)
        val blendHash = n3.a_2.d(this.blendMode, colorHash, 31)
        return java.lang.Boolean.hashCode(this.clip) + blendHash
    }

    companion object {
        var instanceCount: Int = 0
        val lock: r2.n_2 = r2.n_2()
    }
}
