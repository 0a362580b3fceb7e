package app.referrals

import com.cyriro.android.settings.referrals.ReferralsFragment

/** What the fragment component does for the referrals screen (its Hilt base casts to it). */
internal interface ReferralsFragment_GeneratedInjector {
    fun injectReferralsFragment(fragment: ReferralsFragment)
}
