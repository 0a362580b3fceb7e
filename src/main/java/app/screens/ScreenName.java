/*
 * Lists the app's screens, each paired with readable label text.
 */
package app.screens;

public enum ScreenName {
  STUDY("Study"),
  STATS("Stats"),
  SETTINGS("Settings"),
  STUDY_COMPLETED_FREE("Study - Completed Free"),
  MISSED_QUESTIONS_QUIZ_SETUP("Missed Questions Quiz Setup"),
  WEAKEST_SUBJECT_QUIZ_SETUP("Weakest Subject Quiz Setup"),
  BYO_QUIZ_SETUP("Build Your Own Quiz Setup"),
  MOCK_EXAM_SETUP("Mock Exam Setup"),
  LEVEL_UP_SETUP("Level Up Setup"),
  QUESTION_REVIEW("Question Review"),
  NOTIFICATION("Notification"),
  ONBOARDING("Onboarding"),
  ;

  /**
   * Labels are free text and differ from name(): BYO_QUIZ_SETUP has the label "Build Your Own Quiz
   * Setup".
   */
  public final String label;

  ScreenName(String label) {
    this.label = label;
  }
}
