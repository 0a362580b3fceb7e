/*
 * Abstract base that stores an integer view type and shares one diff callback built with argument
 * 1.
 */
package app.zaldenix;

import app.onboarding.selectexam.ExamListDiffCallback;

public abstract class ExamListItemType {
    public static final ExamListDiffCallback DEFAULT_FORMAT = new ExamListDiffCallback(1);
    public final int viewType;

    public ExamListItemType(int viewType) {
        this.viewType = viewType;
    }
}
