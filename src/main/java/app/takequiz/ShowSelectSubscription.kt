/*
 * Quiz event that carries one ChoosePlanParams value named paywallArgs.
 */
package app.takequiz

import com.cyriro.android.chooseplan.common.ChoosePlanParams

data class ShowSelectSubscription(
    val paywallArgs: ChoosePlanParams
) : QuizEvent()
