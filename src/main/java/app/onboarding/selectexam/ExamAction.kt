package app.onboarding.selectexam

/** A change to the select-exam screen state (ExamStateReducer). */
abstract class ExamAction
