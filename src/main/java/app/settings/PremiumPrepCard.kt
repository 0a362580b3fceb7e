/*
 * Settings list item for the premium card; the annotated Int fields are Android resource IDs, and
 * the renewal date text may be null.
 */
package app.settings

import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

data class PremiumPrepCard(
    val priceText: String,
    val renewalDateText: String?,
    @ColorRes val renewalDateTextColorRes: Int,
    @StringRes val sourceTextRes: Int,
    @IdRes val editSubscriptionActionId: Int,
    val editSubscriptionIsEnabled: Boolean
) : SettingsListItem()
