package app.cylebex

/**
 * This action carries the user's current organizations into the state.
 */
internal data class SetActiveOrganizations(
    val organizations: List<Organization>
) : CyleBexAction()
