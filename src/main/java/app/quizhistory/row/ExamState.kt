package app.quizhistory.row

/** The stats helpers name the screen state ExamState. */
typealias ExamState = State

/** ...and its actions ExamStudyAction. */
typealias ExamStudyAction = ScreenAction
