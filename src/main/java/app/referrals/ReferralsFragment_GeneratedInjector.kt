/*
 * Declares one injection call, typed to accept any Fragment rather than a subclass.
 */
package app.referrals

import androidx.fragment.app.Fragment

/** What the fragment component does for the referrals screen (its Hilt base casts to it). */
interface ReferralsFragment_GeneratedInjector {
    fun injectReferralsFragment(fragment: Fragment)
}
