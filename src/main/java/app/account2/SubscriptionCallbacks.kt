/*
 * Extension handlers that apply server responses to a UserDataStore by updating its in-memory
 * fields and relays. Subscriptions and referral info are also written to device storage, under the
 * keys loadCachedData reads back.
 */
package app.account2

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.api.response.ActivateLicenseCodeResponse
import com.cyriro.android.api.response.GetSubscriptionsResponse

fun UserDataStore.onLicenseCodeActivated(response: ActivateLicenseCodeResponse) {
    val activated = response.results.map { it.subscription }
    // Merges rather than replaces: existing subscriptions keep their order, new ones follow, and
    // distinct drops any equal to one already present.
    purchasedExams = (purchasedExams + activated).distinct()
    deviceStorageUtil.writeArrayToStorage("Subscriptions", purchasedExams.toTypedArray())
}

fun UserDataStore.onSubscriptionsFetched(response: GetSubscriptionsResponse): List<Subscription> {
    val subscriptions = response.result
    // Replaces the whole list, unlike license activation, which merges.
    purchasedExams = subscriptions
    deviceStorageUtil.writeArrayToStorage("Subscriptions", subscriptions.toTypedArray())
    return subscriptions
}

fun UserDataStore.onReferralInfoFetched(info: ReferralInfo) {
    referralInfo = info
    referralInfoRelay.onNext(info)
    deviceStorageUtil.writeToStorage(info, "ReferralInfo")
}

fun UserDataStore.onUserRefreshed(user: ParseUser) {
    UserDataStore.logInUser(this, user, true)
}

fun UserDataStore.onUserFetched(user: ParseUser) {
    UserDataStore.logInUser(this, user, false)
}

// Records whether the refresh ended without an error and notifies listeners either way.
fun UserDataStore.onRefreshFinished(error: Throwable?) {
    lastRefreshSucceeded = error == null
    refreshFinishedRelay.onNext(Unit)
}
