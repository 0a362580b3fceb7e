/*
 * Opens the referrals sheet with UTM parameters in its arguments, but only if the fragment manager
 * has not saved its state. It waits for the first item from the data store's status relay and
 * checks isStateSaved at that moment. Showing a dialog after state is saved would make the
 * fragment transaction throw.
 */
package app.referrals

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.account2.UserDataStore
import app.account2.UtmCampaign
import app.account2.UtmContent
import com.cyriro.android.api.UtmParams
import javax.inject.Inject

class ReferralInfoFetcher @Inject constructor(
  private val fragmentManager: FragmentManager,
  private val dataStore: UserDataStore,
) : ReferralsSheetUtil {

  /** The offer after a quiz's results: the sheet on the fetcher's fragment manager, from the results. */
  override fun showReferralsSheetOfferForDialog(activity: FragmentActivity) =
      fetchReferralInfo(UtmParams(UtmCampaign.APP_REFERRAL, UtmContent.QUIZ_RESULTS))

  fun fetchReferralInfo(utmParams: UtmParams) {
    dataStore.statusRelayAlias
        .map { !fragmentManager.isStateSaved }
        .take(1)
        .firstOrError()
        .subscribe { canShow ->
          if (canShow) {
            ReferralsSheetFragment().apply {
              // This key must match the one ReferralsSheetFragment reads back in onViewCreated.
              arguments = bundleOf("UtmParams" to utmParams)
            }.show(fragmentManager, null)
          }
        }
  }
}
