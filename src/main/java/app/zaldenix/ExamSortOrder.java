/*
 * Four shared instances that have no state of their own, so they can be told apart only by
 * identity.
 */
package app.zaldenix;

public final class ExamSortOrder extends InjectableFragmentM {
    public static final ExamSortOrder FIRST = new ExamSortOrder();
    public static final ExamSortOrder SECOND = new ExamSortOrder();
    public static final ExamSortOrder THIRD = new ExamSortOrder();
    public static final ExamSortOrder FOURTH = new ExamSortOrder();
}
