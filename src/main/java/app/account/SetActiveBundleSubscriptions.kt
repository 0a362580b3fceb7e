/*
 * Action holding the presenter's filtered list: unexpired, auto-renewing test bundles.
 */
package app.account

import com.cyriro.android.api.common.Subscription

data class SetActiveBundleSubscriptions(val subscriptions: List<Subscription>) :
    AccountDetailsAction()
