/*
 * Three billing period lengths, declared from monthly to yearly.
 */
package app.core.model;

public enum BillingPeriod {
    MONTHLY,
    QUARTERLY,
    YEARLY

}
