/*
 * Immutable screen state holding the referral fetch progress, which starts at Pending, and UTM
 * parameters that default to the app-referral campaign with settings content.
 */
package app.referrals

import app.account2.UtmCampaign
import app.account2.UtmContent
import com.cyriro.android.api.UtmParams

internal data class ReferralsState(
  val fetchReferralInfoState: FetchReferralInfoState = FetchReferralInfoState.Pending,
  val utmParams: UtmParams = UtmParams(UtmCampaign.APP_REFERRAL, UtmContent.SETTINGS),
) {

  override fun toString(): String =
    "State(fetchReferralInfoState=$fetchReferralInfoState, utmParams=$utmParams)"

  companion object {

    /**
     * Returns a copy in which only the fetch state changes and utmParams is kept.
     */
    fun ReferralsState.withFetchReferralInfoState(fetchReferralInfoState: FetchReferralInfoState): ReferralsState {
      return copy(fetchReferralInfoState = fetchReferralInfoState)
    }
  }
}
