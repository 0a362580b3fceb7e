package app.core.model;

/**
 * The kind of a quiz; stored and sent under the constant's name in a quiz's "mode".
 */
public enum ExamType {
    QOTD,
    QUICK_10,
    TIMED,
    MISSED,
    MISSED_QUESTIONS,
    WEAKEST_SUBJECT,
    WEAK_SUBJECT_NEW,
    BUILD_YOUR_OWN,
    BYO_QUIZ,
    MOCK_EXAM,
    LEVEL_UP,
    QBANK,
    RANDOM,
    REFERRAL,
    ASSIGNMENT,
    OUT_PRACTICE,
    STUDY_SESSION,
    UNKNOWN
}
