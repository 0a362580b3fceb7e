/*
 * A prep card variant whose equality looks only at the question bank text, at the other-purchase
 * text as a plain string, and at that text's visibility flag; the past-subscription fields are
 * ignored.
 */
package app.settings

data class FreePrepCard(
    val pastSubscriptionExpirationDateText: String,
    val pastSubscriptionSourceTextRes: Int,
    val pastSubscriptionExpirationDateIsVisible: Boolean,
    val questionBankText: String,
    val otherPurchaseText: CharSequence,
    val otherPurchaseIsVisible: Boolean,
) : PrepCard() {

    // Only the displayed content takes part in equality; spans are ignored
    override fun equals(other: Any?): Boolean =
        other is FreePrepCard &&
            other.questionBankText == questionBankText &&
            other.otherPurchaseText.toString() == otherPurchaseText.toString() &&
            other.otherPurchaseIsVisible == otherPurchaseIsVisible

    /**
     * Sums the hashes of the same three values equals compares, so cards that are equal always
     * hash alike.
     */
    override fun hashCode(): Int =
        questionBankText.hashCode() + otherPurchaseText.toString().hashCode() + otherPurchaseIsVisible.hashCode()
}
