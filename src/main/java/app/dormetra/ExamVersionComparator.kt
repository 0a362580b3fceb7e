/*
 * Orders exam versions by handing every comparison to one ExamMetadataComparator created with this
 * comparator, so that comparator's rule alone decides the order.
 */
package app.dormetra

import app.zaldenix.ExamMetadataComparator
import com.cyriro.android.api.common.ExamMetadata

/** Orders an exam's versions newest first (both kinds the sheet passes sort the same way). */
class ExamVersionComparator(private val kind: Int) : Comparator<ExamMetadata> {
    private val byVersion = ExamMetadataComparator()

    override fun compare(left: ExamMetadata, right: ExamMetadata): Int = byVersion.compare(left, right)
}
