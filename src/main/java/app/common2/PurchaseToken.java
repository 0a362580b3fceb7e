/*
 * Lists five constants, each carrying two fixed int values kept in titleRes and messageRes, in the
 * order each constant's declaration passes them.
 */
package app.common2;

public enum PurchaseToken {
    STORE_UNAVAILABLE(2132017281, 2132017280),
    PURCHASE_FAILED(2132017279, 2132017278),
    PAYMENT_NOT_ALLOWED(2132017277, 2132017276),
    SUBSCRIPTION_UNAVAILABLE(2132017283, 2132017282),
    ACTIVE_SUBSCRIPTION_FOUND(2132017274, 2132017273);



    public final int titleRes;
    public final int messageRes;

    PurchaseToken(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }
}
