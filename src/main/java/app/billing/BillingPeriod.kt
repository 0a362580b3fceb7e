package app.billing

/** How often a plan is billed. ChoosePlanViewModel maps titles and labels by this declaration order. */
enum class BillingPeriod { MONTHLY, ANNUAL, LIFETIME }
