/*
 * Orders ExamMetadata by name using compareValues, which ranks a null name before any non-null
 * one.
 */
package app.common2;

import com.cyriro.android.api.common.ExamMetadata;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ExamMetadataComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((ExamMetadata) a).getName(), ((ExamMetadata) b).getName());
    }
}
