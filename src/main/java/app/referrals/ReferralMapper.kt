/*
 * Supplies shared Function instances for the presenter's referral stream. Kind 2 wraps a fetch
 * state into a SetFetchReferralInfoState action, and every other kind wraps a ReferralInfo into
 * ReferralSuccess.
 */
package app.referrals

import com.cyriro.android.api.common.ReferralInfo
import io.reactivex.rxjava3.functions.Function

internal class ReferralMapper private constructor(
  private val kind: Int,
) : Function<Any, Any> {

  override fun apply(t: Any): Any = when (kind) {
    0 -> ReferralSuccess(t as ReferralInfo)
    1 -> ReferralSuccess(t as ReferralInfo)
    2 -> SetFetchReferralInfoState(t as FetchReferralInfoState)
    else -> ReferralSuccess(t as ReferralInfo)
  }

  companion object {

    val fetchSuccessMapper = ReferralMapper(0)
    val successMapper = ReferralMapper(1)
    val setStateMapper = ReferralMapper(2)
    val defaultMapper = ReferralMapper(3)
  }
}
