/*
 * Action carrying referral info, which unlike the other Set actions may be null.
 */
package app.settings

import com.cyriro.android.api.common.ReferralInfo

data class SetReferralInfo(val referralInfo: ReferralInfo?) : Action()
