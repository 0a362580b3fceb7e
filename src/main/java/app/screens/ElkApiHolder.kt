/*
 * Wraps the ElkApiCoordinator in one object that can be handed to its users.
 */
package app.screens

import app.account2.ElkApiCoordinator

class ElkApiHolder(
    val elkApiCoordinator: ElkApiCoordinator
)
