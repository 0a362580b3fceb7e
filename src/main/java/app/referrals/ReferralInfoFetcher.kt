package app.referrals

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.account2.UserDataStore
import com.cyriro.android.api.UtmParams
import javax.inject.Inject

class ReferralInfoFetcher @Inject constructor(
  private val fragmentManager: FragmentManager,
  private val dataStore: UserDataStore,
) {

  fun fetchReferralInfo(utmParams: UtmParams) {
    dataStore.statusRelayAlias
        .map { !fragmentManager.isStateSaved }
        .take(1)
        .firstOrError()
        .subscribe { canShow ->
          if (canShow) {
            ReferralsSheetFragment().apply {
              arguments = bundleOf("UtmParams" to utmParams)
            }.show(fragmentManager, null)
          }
        }
  }
}
