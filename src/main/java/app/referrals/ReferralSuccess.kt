/*
 * Success outcome of a referral fetch, carrying the returned ReferralInfo.
 */
package app.referrals

import com.cyriro.android.api.common.ReferralInfo

internal data class ReferralSuccess(val referralInfo: ReferralInfo) : FetchReferralInfoState() {

  override fun toString(): String = "Success(referralInfo=$referralInfo)"
}
