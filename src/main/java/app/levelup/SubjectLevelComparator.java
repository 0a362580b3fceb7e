/*
 * Orders SubjectWithLevels items by subject name alone, via compareValues, which sorts a null name
 * before any non-null one.
 */
package app.levelup;

import com.cyriro.android.api.common.SubjectWithLevels;

import java.util.Comparator;

public final class SubjectLevelComparator implements Comparator {
    @Override // Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be SubjectWithLevels; any other type throws ClassCastException.
        SubjectWithLevels subjectWithLevels = (SubjectWithLevels) obj;
        SubjectWithLevels subjectWithLevels2 = (SubjectWithLevels) obj2;
        return kotlin.comparisons.ComparisonsKt.compareValues(subjectWithLevels.getSubjectName(), subjectWithLevels2.getSubjectName());
    }
}
