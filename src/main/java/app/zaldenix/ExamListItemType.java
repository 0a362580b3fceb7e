package app.zaldenix;

import app.onboarding.selectexam.ExamRowDiffCallback;

/**
 * viewType is a fixed integer that each item kind passes in.
 */
public abstract class ExamListItemType {
    public static final ExamRowDiffCallback DEFAULT_FORMAT = new ExamRowDiffCallback(1);
    public final int viewType;

    public ExamListItemType(int viewType) {
        this.viewType = viewType;
    }
}
