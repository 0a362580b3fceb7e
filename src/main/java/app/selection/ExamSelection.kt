package app.selection

/**
 * What the user (or the sign-in flow) chose, handed to ExamSelectionResolver to pick the next screen.
 */
abstract class ExamSelection
