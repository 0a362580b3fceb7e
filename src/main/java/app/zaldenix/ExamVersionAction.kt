package app.zaldenix

/** The actions that ExamVersionReducer folds into [ExamVersionState]. */
abstract class ExamVersionAction
