/*
 * Consumes events from the presenter's click streams, and the constructor's kind picks the
 * behaviour. Kind 0 pops the navigation back stack. Any other value treats the event as a fetch
 * result and then either shares a referral link or shows the error dialog.
 */
package app.referrals

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.functions.Consumer

internal class ReferralEventHandler(
  private val presenter: ReferralsPresenter,
  private val kind: Int,
) : Consumer<Any> {

  override fun accept(t: Any) {
    when (kind) {
      0 -> {
        presenter.navigator.navController.popBackStack()
      }
      else -> {
        // Any state other than ReferralSuccess or Error, such as Pending, falls through both
        // branches and does nothing.
        val fetchReferralState = t as FetchReferralInfoState
        if (fetchReferralState is ReferralSuccess) {
          val uri = Uri.parse("https://study.example/register?referral=" + fetchReferralState.referralInfo.code)
          val utmParams = presenter.view.utmParams
          // The UTM enum names are lowercased before they are appended, so a campaign constant
          // APP_REFERRAL is sent as app_referral.
          val link = uri.buildUpon()
            .appendQueryParameter("utm_campaign", utmParams.campaign.name.lowercase())
            .appendQueryParameter("utm_content", utmParams.content.name.lowercase())
            .build().toString()
          val fragment: Fragment = presenter.view
          val intent = Intent()
          intent.action = Intent.ACTION_SEND
          intent.putExtra(Intent.EXTRA_TEXT, link)
          intent.type = "text/plain"
          fragment.startActivity(Intent.createChooser(intent, null))
        } else if (fetchReferralState == FetchReferralInfoState.Error) {
          ReferralsPresenter.showSimpleDialog(presenter)
        }
      }
    }
  }
}
