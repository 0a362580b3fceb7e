/*
 * A QuizSelection variant that pairs QuizLaunchParams with a ScreenName upgradeSource.
 */
package app.home

import app.screens.ScreenName
import app.takequiz.QuizLaunchParams

data class PremiumQuiz constructor(
    val params: QuizLaunchParams,
    val upgradeSource: ScreenName
) : QuizSelection()
