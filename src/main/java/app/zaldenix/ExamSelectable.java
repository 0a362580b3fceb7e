package app.zaldenix;

/**
 * Marker interface with no members.
 */
public interface ExamSelectable {
}
