/*
 * One call that needs only the FragmentActivity the sheet is offered from.
 */
package app.referrals

import androidx.fragment.app.FragmentActivity

/** Offers the referrals sheet after results (QuizResultsPresenter's call); ReferralInfoFetcher shows it. */
interface ReferralsSheetUtil {
    fun showReferralsSheetOfferForDialog(activity: FragmentActivity)
}
