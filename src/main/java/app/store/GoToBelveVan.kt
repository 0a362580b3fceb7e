package app.store

import com.cyriro.android.authentication.common.BelveVanFragmentParams

/**
 * params come straight from the BelveVan destination.
 */
data class GoToBelveVan(val params: BelveVanFragmentParams) : NavigationEvent()
