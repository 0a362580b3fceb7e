/*
 * Decides from stored subscriptions whether an exam is unlocked and which subscription applies. A
 * subscription counts only while it is not expired. A test bundle subscription unlocks every exam,
 * and any other subscription must match the composite key's exam guid.
 */
package app.shortcut

import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.Subscription

/**
 * The purchase and licence checks, moved out of the merged CommonUtils: which stored subscriptions
 * unlock an exam.
 */
object SubscriptionUtils {
    /**
     * Example: an expired test bundle plus an active subscription for this exam's guid still gives
     * true.
     */
    @JvmStatic
    fun hasActiveSubscription(subscriptions: Collection<Subscription>, compositeKey: CompositeKey): Boolean = hasAnySubscription(subscriptions) || hasSubscriptionForKey(subscriptions, compositeKey)

    @JvmStatic
    fun hasAnySubscription(subscriptions: Collection<Subscription>): Boolean = subscriptions.any { it.isNotExpired() && it.isTestBundle() }

    @JvmStatic
    fun hasSubscriptionForKey(subscriptions: Collection<Subscription>, compositeKey: CompositeKey): Boolean {
        val examGuid = compositeKey.examGuid
        return subscriptions.any { it.isNotExpired() && it.matchesExamGuid(examGuid) }
    }

    @JvmStatic
    fun selectLatestSubscription(subscriptions: Collection<Subscription>, compositeKey: CompositeKey): Subscription? {
        val examGuid = compositeKey.examGuid
        // The latest expiry wins among qualifying subscriptions. An empty or fully expired
        // collection gives null.
        return subscriptions
            .filter { it.isNotExpired() && (it.isTestBundle() || it.matchesExamGuid(examGuid)) }
            .maxByOrNull { it.expiresAt.iso }
    }
}
