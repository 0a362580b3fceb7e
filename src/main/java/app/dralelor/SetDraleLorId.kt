/*
 * Action carrying the id of the mock exam the user picked.
 */
package app.dralelor

data class SetDraleLorId(val id: String) : DraleLorOnboardingAction()
