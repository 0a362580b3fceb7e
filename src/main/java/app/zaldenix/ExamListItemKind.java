/*
 * Concrete item type that offers three shared instances carrying view types 1, 3 and 0.
 */
package app.zaldenix;

public final class ExamListItemKind extends ExamListItemType {
    /**
     * The shared instances are declared in the order 1, 3, 0, which is not their numeric order.
     */
    public static final ExamListItemKind KIND_ONE = new ExamListItemKind(1);
    public static final ExamListItemKind KIND_THREE = new ExamListItemKind(3);
    public static final ExamListItemKind KIND_ZERO = new ExamListItemKind(0);

    public ExamListItemKind(int viewType) {
        super(viewType);
    }
}
