/*
 * Returns an address's domain; when the address has no "@", substringAfterLast gives back the
 * whole string.
 */
package users

object EmailDomains {
    /** The part of an email address after its last "@". */
    fun domainOf(email: String): String = email.substringAfterLast('@')
}
