/*
 * Navigation event that carries the parameters for opening plan selection.
 */
package app.store

import com.cyriro.android.chooseplan.common.ChoosePlanParams

data class GoToChoosePlan(val params: ChoosePlanParams) : NavigationEvent()
