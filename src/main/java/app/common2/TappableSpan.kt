/*
 * A clickable text span that, when tapped, passes its referral type to
 * ProviderHolder.DEFAULT_PROVIDER.
 */
package app.common2

import android.text.style.ClickableSpan
import android.view.View

data class TappableSpan(val type: ReferralType = ReferralType.TEN_DAY_STREAK_REFERRAL) : ClickableSpan() {

    override fun onClick(widget: View) {
        ProviderHolder.DEFAULT_PROVIDER.accept(type)
    }
}
