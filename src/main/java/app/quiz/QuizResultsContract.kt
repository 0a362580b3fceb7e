/*
 * Sealed hierarchies for the results screen: reducer actions, the last-tap effect and navigation
 * destinations. Data-free cases are objects, so one instance of each exists and they compare by
 * identity.
 */
package app.quiz

/** Actions that QuizResultsReducer folds into the results state. */
sealed class QuizResultsAction

object DismissCommunityStatsCard : QuizResultsAction()

object DismissReferralCard : QuizResultsAction()

data class SetPremiumAccess(val hasPremiumAccess: Boolean) : QuizResultsAction()

/** What was last tapped on the results screen; it decides where the screen goes. */
sealed class QuizResultsEffect

object NoTapEvent : QuizResultsEffect()

object RetakeQuizTapped : QuizResultsEffect()

/** Where the results screen goes: review some questions, retake the quiz, or stay. */
sealed class QuizDestination

object LevelUpRetake : QuizDestination()

object NoNavigation : QuizDestination()
