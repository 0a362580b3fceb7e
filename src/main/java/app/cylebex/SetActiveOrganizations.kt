/*
 * Action that carries the active organizations, mapped from the organization store.
 */
package app.cylebex

import com.cyriro.android.api.common.Organization

internal data class SetActiveOrganizations(
    val organizations: List<Organization>
) : CyleBexAction()
