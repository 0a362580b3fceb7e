/*
 * Magic-link event carrying a code string; equal codes compare equal.
 */
package app.magiclink

data class SetCode(val code: String) : MagicLinkEvent()
