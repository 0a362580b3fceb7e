/*
 * ChoosePlanEffect variant carrying VerificationFailedParams, compared by those params.
 */
package app.chooseplan.billing

import com.cyriro.android.chooseplan.verificationfailed.VerificationFailedParams

internal data class ShowVerificationFailed(val params: VerificationFailedParams): ChoosePlanEffect()
