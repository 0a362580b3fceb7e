/*
 * Declares data-free singleton events, matched by identity, plus LevelUpResult, a data class
 * carrying a question count that compares by value.
 */
package app.takequiz

/*
 * The quiz screen's events that ActionHandler takes and no other file declares, written from its
 * `when`: going back, the Level Up quit dialog (with its question count), moving the page to its
 * hide-answers state, nothing, and the two dialogs it names by these objects (answers locked by the
 * quiz settings; congratulations on a finished quiz).
 */
object NavigateBack : QuizEvent()

data class LevelUpResult(val questionCount: Int) : QuizEvent()

object HideAnswers : QuizEvent()

object NoAction : QuizEvent()

object QuizSettingsViewModel : QuizEvent()

object PlanItem : QuizEvent()
