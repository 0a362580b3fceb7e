/*
 * Models a subscription record decoded from JSON and derives display and access facts from it.
 * priceText is computed once, when the object is created, from price entries in the receipt data.
 * period and planName classify the span from createdAt to expiry. The access checks combine a
 * case-insensitive exam match with the receipt's purchase source.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.core.model.BillingPeriod
import app.core.model.PurchaseSource
import java.text.NumberFormat
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Currency

@JsonClass(generateAdapter = true)
data class Subscription(

    @Json(name = "objectId")
    val objectId: String,

    /**
     * Pointer to the bundle of this subscription.
     */
    @Json(name = "bundle")
    val bundlePointer: ParsePointer?,

    /**
     * A global unique ID for exams.
     */
    @Json(name = "examGuid")
    val examGuid: String?,

    @Json(name = "createdAt")
    val createdAt: LocalDateTime,

    @Json(name = "expiresAt")
    val expiresAt: ParseDate,

    @Json(name = "receipt")
    val receipt: Receipt,

    /**
     * If true, this subscription is a trial.
     */
    @Json(name = "isTrial")
    val isTrial: Boolean?,

    /**
     * If true, this subscription will be auto-renewed when it expires.
     */
    @Json(name = "willAutoRenew")
    val willAutoRenew: Boolean
) {

    /**
     * Price from the receipt formatted in its currency, or null if the receipt lacks it.
     */
    val priceText: String? = run {
        // Both entries must be strings; if either is missing or of another type, priceText is
        // null. A non-numeric amount or an unknown currency code makes construction throw.
        val priceMicros = receipt.data["priceAmountMicros"] as? String
        val priceCurrency = receipt.data["priceCurrencyCode"] as? String
        if (priceMicros != null && priceCurrency != null) {
            // Micros are millionths, so "4990000" becomes 4.99, which is then formatted in the
            // default locale with the receipt's currency.
            val priceAmount = priceMicros.toDouble() / 1_000_000
            NumberFormat.getCurrencyInstance().apply {
                setCurrency(Currency.getInstance(priceCurrency))
            }.format(priceAmount)
        } else {
            null
        }
    }

    fun planName() = "Premium Prep ${when (period()) {
        BillingPeriod.MONTHLY -> "Monthly"
        BillingPeriod.QUARTERLY -> "Quarterly"
        BillingPeriod.YEARLY -> "Yearly"
    }}"

    /**
     * Counts whole days between the timestamps. For example, 30 days gives MONTHLY, 91 gives
     * QUARTERLY and 365 gives YEARLY. A span of 87 days or fewer, including a negative one, gives
     * MONTHLY.
     */
    fun period() = when {
        ChronoUnit.DAYS.between(createdAt, expiresAt.iso) > 362 -> BillingPeriod.YEARLY
        ChronoUnit.DAYS.between(createdAt, expiresAt.iso) > 87 -> BillingPeriod.QUARTERLY
        else -> BillingPeriod.MONTHLY
    }

    fun isTestBundle() = bundlePointer?.objectId == "VEcpw3DhnA"

    fun hasSupportAccess(examGuid: String): Boolean = matchesExamGuid(examGuid) &&
            receipt.source == PurchaseSource.SUPPORT

    /**
     * A null examGuid on the subscription never matches.
     */
    fun matchesExamGuid(examGuid: String): Boolean = this.examGuid?.equals(
            examGuid, ignoreCase = true) ?: false

    fun hasTeachAccess(examGuid: String): Boolean = matchesExamGuid(examGuid) &&
            receipt.source == PurchaseSource.TEACH

    /**
     * Compared with the current local time; an expiry exactly equal to now counts as expired.
     */
    fun isNotExpired() = expiresAt.iso.isAfter(LocalDateTime.now())
}
