package app.zaldenix;

import app.common2.PurchaseDestination;

/**
 * Where the select-exam-version screen leads (ExamVersionBinder); the activity implements it.
 */
public interface ExamSelectable {
    void navigate(PurchaseDestination examData);

    void closeExamVersionSelection();
}
