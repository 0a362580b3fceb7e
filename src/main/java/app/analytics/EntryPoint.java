/*
 * Lists the places a user action can start from, each paired with a fixed readable label string.
 */
package app.analytics;

public enum EntryPoint {
    STUDY_TAB("Study Tab"),
    STATS_TAB("Stats Tab"),
    MOCK_EXAM("Mock Exam"),
    CUSTOM_QUIZ("Custom Quiz"),
    WEAKEST_QUIZ("Weakest Quiz"),
    MISSED_QUIZ("Missed Quiz"),
    LEVEL_UP_QUIZ("Level Up Quiz"),
    COMPLETED_FREE_MODAL("Completed Free Modal"),
    STUDY_PLAN("Study Plan"),
    QUESTION_REVIEW("Question Review"),
    NOTIFICATION("Notification"),
    ONBOARDING("Onboarding"),
    SETTINGS_TAB("Settings Tab"),
    REVIEW_TAB("Review Tab");

    /**
     * This is the readable text stored for each constant, for example "Level Up Quiz" for
     * LEVEL_UP_QUIZ.
     */
    public final String label;

    EntryPoint(String label) {
        this.label = label;
    }
}
