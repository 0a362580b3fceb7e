/*
 * Exposes the one NavController through which the stats tab's navigation steps move to other
 * screens.
 */
package app.quizhistory.row

import androidx.navigation.NavController

/**
 * Where the stats tab leads (StatsTabPresenter's navigator): QuizNavigationConsumer opens a past
 * quiz on takenQuizFragment and a question of the day on qotdReportFragment. The activity
 * (LaunchActivity) implements it.
 */
interface ReviewRepository {
    val navController: NavController
}
