/*
 * Three shared instances with no fields, so they are told apart only by reference.
 */
package app.zaldenix;

public final class ExamVersionType extends ExamVersionSelectionState {
    public static final ExamVersionType FIRST = new ExamVersionType();
    public static final ExamVersionType SECOND = new ExamVersionType();
    public static final ExamVersionType THIRD = new ExamVersionType();
}
