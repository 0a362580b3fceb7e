/*
 * Navigation event that opens plan choice with the given parameters.
 */
package app.createaccount

import com.cyriro.android.chooseplan.common.ChoosePlanParams

data class GoToChoosePlan(val params: ChoosePlanParams) : NavigationEvent()
