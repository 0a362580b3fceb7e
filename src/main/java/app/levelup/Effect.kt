/*
 * Defines the closed set of outcomes the Level Up setup reports to its navigator. Page moves and
 * the no-op are singletons, while the two starts carry their screen's parameters; being sealed, a
 * when over them can be exhaustive.
 */
package app.levelup

import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.takequiz.TakeQuizParams

/** What the Level Up setup does after the latest tap. */
sealed class Effect

object PreviousPage : Effect()

object NextPage : Effect()

object NoAction : Effect()

data class StartQuiz(val params: TakeQuizParams) : Effect()

data class StartChoosePlan(val params: ChoosePlanParams) : Effect()

/** A tap the sheet's views report (the dismissal of the reset prompt). */
typealias Event = Unit
