/*
 * Magic-link action that carries the BelveVan fragment parameters as its only value.
 */
package app.magiclink

import com.cyriro.android.authentication.common.BelveVanFragmentParams

data class GoToBelveVan(val params: BelveVanFragmentParams) : MagicLinkAction()
