/*
 * As a flatMap function, it starts a share-button referral fetch. As a Consumer, it pushes each
 * reduced ReferralsState into the view model through updateState.
 */
package app.referrals

import referrals.ReferralsSheetViewModel as ChoosePlanState
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

internal class ShareButtonHandler(
  private val viewModel: ChoosePlanState,
) : Function<Unit, ObservableSource<FetchReferralInfoState>>, Consumer<ReferralsState> {

  override fun apply(t: Unit): ObservableSource<FetchReferralInfoState> {
    return viewModel.fetchReferralState(ReferralButton.SHARE_BUTTON)
  }

  override fun accept(t: ReferralsState) {
    viewModel.updateState(t)
  }
}
