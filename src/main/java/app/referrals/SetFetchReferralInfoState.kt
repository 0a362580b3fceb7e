/*
 * Action carrying a fetch state into CopyLinkButtonHandler's reducer for ReferralsState.
 */
package app.referrals

internal data class SetFetchReferralInfoState(val state: FetchReferralInfoState)
