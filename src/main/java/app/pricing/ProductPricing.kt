/*
 * Reads a plan's price and billing period from the billing library's ProductDetails. Subscriptions
 * are read through their recurring phase, and one-time products are treated as lifetime purchases.
 */
package app.pricing

import app.billing.BillingPeriod
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

/** Unit of a plan's billing period. ChoosePlanViewModel relies on MONTHS being ordinal 0 and YEARS ordinal 1. */
enum class PeriodUnit { MONTHS, YEARS }

/** The recurring price of a subscription: its first offer's last pricing phase (after any trial); null for one-time products. */
val ProductDetails.billingPrice: ProductDetails.PricingPhase?
  get() = subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()

/**
 * Falls back to the one-time price, and to an empty string when neither price exists.
 */
val ProductDetails.formattedPrice: String
  get() = billingPrice?.formattedPrice ?: oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()

/**
 * In micros, so 4.99 is 4990000; 0 when no price is known.
 */
val ProductDetails.priceMicros: Long
  get() = billingPrice?.priceAmountMicros ?: oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L

/** The ISO 8601 period of the price (P1M, P1Y, P3M ...); a one-time product counts as one year. */
private val ProductDetails.period: String
  get() = billingPrice?.billingPeriod ?: "P1Y"

/**
 * Drops the leading P and the unit letter, so "P3M" gives 3 and "P1Y" gives 1; anything that does
 * not parse counts as 1.
 */
val ProductDetails.periodCount: Int
  get() = period.drop(1).dropLast(1).toIntOrNull() ?: 1

val ProductDetails.periodUnit: PeriodUnit
  get() = if (period.endsWith("Y")) PeriodUnit.YEARS else PeriodUnit.MONTHS

val ProductDetails.billingPeriod: BillingPeriod
  get() = when {
    // Checked first, because a one-time product's period defaults to P1Y and would otherwise come
    // out ANNUAL.
    productType == BillingClient.ProductType.INAPP -> BillingPeriod.LIFETIME
    periodUnit == PeriodUnit.YEARS -> BillingPeriod.ANNUAL
    else -> BillingPeriod.MONTHLY
  }
