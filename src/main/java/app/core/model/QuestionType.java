/*
 * Question kinds, each holding a readable label such as "Multiple Choice", plus a converter shared
 * by the whole enum.
 */
package app.core.model;

public enum QuestionType {
    MULTIPLE_CHOICE("Multiple Choice"),
    MULTIPLE_CORRECT_RESPONSE("Multiple Correct Response"),
    UNKNOWN("Unknown");

    public static final r7.QuestionTypeConverter converter = new r7.QuestionTypeConverter();
    public final String label;

    QuestionType(String label) {
        this.label = label;
    }
}
