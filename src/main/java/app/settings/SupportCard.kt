/*
 * Settings list item; renewal text stays non-null, its visibility a separate flag.
 */
package app.settings

data class SupportCard(
    val renewalDateText: String,
    val renewalDateIsVisible: Boolean,
    val questionBankText: String
) : SettingsListItem()
