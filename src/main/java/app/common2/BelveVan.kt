/*
 * Marks a purchase destination that carries fragment params and is compared by those params.
 */
package app.common2

import com.cyriro.android.authentication.common.BelveVanFragmentParams

data class BelveVan(
        val params: BelveVanFragmentParams
) : PurchaseDestination()
