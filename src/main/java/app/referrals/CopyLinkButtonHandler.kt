/*
 * Serves two roles in the presenter's reactive chains. As a Function, it turns a copy-link click
 * into the view model's referral fetch for that button. As a BiFunction, it folds a
 * SetFetchReferralInfoState action into the latest ReferralsState.
 */
package app.referrals

import referrals.ReferralsSheetViewModel as ChoosePlanState
import app.referrals.ReferralsState.Companion.withFetchReferralInfoState
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function

internal class CopyLinkButtonHandler(
  private val viewModel: ChoosePlanState,
) : Function<Unit, ObservableSource<FetchReferralInfoState>>, BiFunction<Any, ReferralsState, ReferralsState> {

  override fun apply(t: Unit): ObservableSource<FetchReferralInfoState> {
    return viewModel.fetchReferralState(ReferralButton.COPY_LINK_BUTTON)
  }

  override fun apply(t: Any, u: ReferralsState): ReferralsState {
    val action = t as SetFetchReferralInfoState
    return u.withFetchReferralInfoState(action.state)
  }
}
