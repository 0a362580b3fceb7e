package app.takequiz

/**
 * The quiz screen's actions (SetQuiz, SetQotd, SetLoadingState, ...) as the merged input steps
 * QuizStateReducer, TakeQuizActions and TakeQuizEffects (out of the build) hand them to the view
 * model's reducer. TakeQuizViewModel.reduce takes the same steps as TakeQuizAction.
 */
abstract class QuizListAction

/** A tap on the quiz screen that SetTapEvent keeps for the reducer. */
interface QuizAction

/** The quiz's question loading state: the view model's QuestionsState (QuestionsLoaded is one). */
typealias LoadingState = QuestionsState

/** The quiz screen's events under the name their first-commit files give them. */
typealias TakeQuizEvent = QuizEvent
