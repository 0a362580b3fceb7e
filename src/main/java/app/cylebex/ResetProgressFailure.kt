/*
 * A CyleBexResult that carries the message of a failed progress reset.
 */
package app.cylebex

data class ResetProgressFailure(val message: String) : CyleBexResult()
