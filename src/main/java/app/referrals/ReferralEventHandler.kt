package app.referrals

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.google.android.gms.internal.play_billing.C_2
import com.cyriro.android.launch.LaunchActivity
import io.reactivex.rxjava3.functions.Consumer

internal class ReferralEventHandler(
  private val presenter: ReferralsPresenter,
  private val kind: Int,
) : Consumer<Any> {

  override fun accept(t: Any) {
    // Kind 0 handles toolbar navigation clicks and kind 1 handles share results; see the
    // subscriptions in ReferralsPresenter.
    when (kind) {
      0 -> {
        (presenter.navigator as LaunchActivity).navController.q()
      }
      else -> {
        val fetchReferralState = t as FetchReferralInfoState
        // Only Success opens the share sheet, Error shows a dialog, and any other state does
        // nothing.
        if (fetchReferralState is ReferralSuccess) {
          // The referral code is appended unencoded, so a code with query characters would change
          // the URL.
          val uri = Uri.parse("https://study.example/register?referral=" + fetchReferralState.referralInfo.referralCode)
          val link = C_2.i(uri, presenter.view.utmParams).toString()
          val fragment: Fragment = presenter.view
          val intent = Intent()
          intent.action = Intent.ACTION_SEND
          intent.putExtra(Intent.EXTRA_TEXT, link)
          intent.type = "text/plain"
          // A null chooser title leaves the platform default in place.
          fragment.startActivity(Intent.createChooser(intent, null))
        } else if (fetchReferralState == FetchReferralInfoState.Error) {
          ReferralsPresenter.showSimpleDialog(presenter)
        }
      }
    }
  }
}
