/*
 * Two plain markers: the fetch's status, either pending or failed, and which referral button
 * started it.
 */
package app.referrals

/** Where the fetch of the user's referral info stands. */
internal sealed class FetchReferralInfoState {
    object Pending : FetchReferralInfoState()
    object Error : FetchReferralInfoState()
}

/** The referral button that asked for the info. */
internal enum class ReferralButton { SHARE_BUTTON, COPY_LINK_BUTTON }
