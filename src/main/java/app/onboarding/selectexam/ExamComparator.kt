/*
 * Orders exam metadata by examVersion descending for kind 1 (versions 5 and 3 give 5 first), and
 * by name with case ignored for any other kind.
 */
package app.onboarding.selectexam

import com.cyriro.android.api.common.ExamMetadata

/** Kind 1: newest version first (so it is the one kept per exam); kind 0: by exam name. */
class ExamComparator(val kind: Int) : Comparator<ExamMetadata> {

    override fun compare(left: ExamMetadata, right: ExamMetadata): Int = when (kind) {
        1 -> right.compositeKey.examVersion.compareTo(left.compositeKey.examVersion)
        else -> left.name.compareTo(right.name, ignoreCase = true)
    }
}
