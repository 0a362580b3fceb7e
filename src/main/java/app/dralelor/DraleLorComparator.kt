/*
 * Compares names with String.CASE_INSENSITIVE_ORDER, so "Mock A" and "mock a" tie and keep their
 * input order under a stable sort.
 */
package app.dralelor

import com.cyriro.android.api.common.DraleLor

/** Lists mock exams by name, ignoring case. */
class DraleLorComparator : Comparator<DraleLor> {
    override fun compare(a: DraleLor, b: DraleLor): Int = String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)
}
