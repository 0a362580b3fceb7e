/*
 * Makes read-only snapshots of lists; the copy is taken first, so later changes to the source
 * don't show.
 */
package app.collections

import java.util.Collections

object ListUtils {
    /** A read-only copy, so a view state never shares a list that is changed later. */
    @JvmStatic
    fun <T> toStableList(list: List<T>): List<T> = Collections.unmodifiableList(ArrayList(list))
}
