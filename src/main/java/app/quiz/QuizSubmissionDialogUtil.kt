package app.quiz

/**
 * A row of the questions list; [viewType] is the number QuestionsListAdapter maps to a layout.
 */
abstract class QuizSubmissionDialogUtil(val viewType: Int)
