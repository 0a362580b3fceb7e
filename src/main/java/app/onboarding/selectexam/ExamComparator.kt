package app.onboarding.selectexam

import app.common2.ExamMetadataComparator
import com.cyriro.android.api.common.ExamMetadata

/** Kind 1: newest version first (so it is the one kept per exam); kind 0: by exam name. */
class ExamComparator(val kind: Int) : Comparator<ExamMetadata> {

    @Suppress("UNCHECKED_CAST")
    override fun compare(left: ExamMetadata, right: ExamMetadata): Int = when (kind) {
        1 -> (ExamMetadataComparator() as Comparator<Any>).compare(left, right)
        else -> left.name.compareTo(right.name, ignoreCase = true)
    }
}
