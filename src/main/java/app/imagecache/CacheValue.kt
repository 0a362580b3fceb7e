/*
 * Pairs a cached bitmap with a map of extras. Equality holds only when both the bitmap and the
 * extras are equal.
 */
package app.imagecache

import android.graphics.Bitmap

class CacheValue(
    /** The cached [Bitmap]. */
    val bitmap: Bitmap,

    /** Extra information about this cache entry. */
    val extras: Map<*, *>,
) {
    override fun equals(other: Any?) = this === other || (
        other is CacheValue &&
            bitmap == other.bitmap &&
            extras == other.extras
    )

    /**
     * Combines the same two fields that equals compares, so equal values always hash alike.
     */
    override fun hashCode() = 31 * bitmap.hashCode() + extras.hashCode()

    override fun toString(): String {
        return "Value(bitmap=$bitmap, extras=$extras)"
    }
}
