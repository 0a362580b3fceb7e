/*
 * Magic-link action carrying choose-plan parameters; equality compares those parameters.
 */
package app.magiclink

import com.cyriro.android.chooseplan.common.ChoosePlanParams

data class GoToChoosePlan(val params: ChoosePlanParams) : MagicLinkAction()
