/*
 * Lists the quiz kinds. Callers rely on ordinals, so inserting a constant before LEVEL_UP shifts
 * its ordinal, and renaming a constant changes the mode string that is stored and sent.
 */
package app.core.model;

/**
 * The kind of a quiz; stored and sent under the constant's name in a quiz's "mode".
 */
public enum ExamType {
    // QuizSubmitter routes by ordinal: MOCK_EXAM must stay at 0 and LEVEL_UP at 7.
    MOCK_EXAM,
    QOTD,
    QUICK_10,
    TIMED,
    MISSED,
    MISSED_QUESTIONS,
    WEAKEST_SUBJECT,
    LEVEL_UP,
    WEAK_SUBJECT_NEW,
    BUILD_YOUR_OWN,
    BYO_QUIZ,
    QBANK,
    RANDOM,
    REFERRAL,
    ASSIGNMENT,
    OUT_PRACTICE,
    STUDY_SESSION,
    UNKNOWN
}
