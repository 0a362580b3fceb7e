/*
 * Defines the event that opens plan selection, carrying the plan-choice parameters.
 */
package app.settings

import com.cyriro.android.chooseplan.common.ChoosePlanParams

data class GoToSelectSubscription(
    val params: ChoosePlanParams,
) : QuizSettingsViewModel()
