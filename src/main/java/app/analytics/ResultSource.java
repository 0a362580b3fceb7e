/*
 * Lists the screens or triggers that can lead a user to a result or share action, each with a
 * readable label.
 */
package app.analytics;

public enum ResultSource {
    MOCK_EXAM_RESULTS("Mock Exam Results"),
    QUIZ_RESULTS("Quiz Results"),
    EXAM_SURVEY("Exam Survey"),
    SETTINGS_TAB("Settings Tab"),
    TEN_DAY_STREAK("Ten Day Streak"),
    DEEP_LINK("Deep Link");

    public final String label;

    ResultSource(String label) {
        this.label = label;
    }
}
