/*
 * A prep card variant with a title resource and two display strings.
 */
package app.settings

data class OtherPurchaseCard(
    val titleTextRes: Int,
    val subtitleText: String,
    val questionBankText: String,
) : PrepCard()
