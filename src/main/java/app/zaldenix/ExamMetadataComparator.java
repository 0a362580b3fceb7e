/*
 * Orders ExamMetadata objects by the exam version inside their composite key, with the highest
 * version first.
 */
package app.zaldenix;

import kotlin.comparisons.ComparisonsKt;

import com.cyriro.android.api.common.ExamMetadata;

import java.util.Comparator;

public final class ExamMetadataComparator implements Comparator {
    // Orders in descending order of the composite key's value.
    @Override
    public final int compare(Object left, Object right) {
        // The descending order comes from passing right before left. With versions 2 and 5,
        // compareValues(5, 2) is positive, so 5 sorts first. compareValues counts null as smaller,
        // so null versions end up last. An object that is not ExamMetadata causes a
        // ClassCastException.
        return ComparisonsKt.compareValues(((ExamMetadata) right).getCompositeKey().getExamVersion(), ((ExamMetadata) left).getCompositeKey().getExamVersion());
    }
}
