/*
 * Contract between the results presenter and its hosting activity; it holds no state.
 */
package app.quiz

import androidx.fragment.app.FragmentActivity

/**
 * Where the quiz results screen leads (QuizResultsPresenter's calls). The single activity
 * implements it: navigate carries out the results view model's navigation (ReviewQuizQuestions,
 * RetakeQuiz, LevelUpRetake, NoNavigation); dismissAndTrySendingTodaysQuestion closes the results;
 * get is the activity, on which the referrals sheet opens.
 */
interface QuizResultsRootNavigator {
    /**
     * The parameter is untyped, so the implementer must check which destination it received.
     */
    fun navigate(navigation: Any)
    fun dismissAndTrySendingTodaysQuestion()
    fun get(): FragmentActivity
}
