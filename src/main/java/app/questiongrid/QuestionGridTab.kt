package app.questiongrid

/** Tabs of the question grid sheet, in the order SessionMapper reads their ordinals: all, flagged, unanswered, answered. */
enum class QuestionGridTab {
    ALL,
    FLAGGED,
    UNANSWERED,
    ANSWERED
}
