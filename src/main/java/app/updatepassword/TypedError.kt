/*
 * Update-password error state pairing a ReviewRepository type with its message text.
 */
package app.updatepassword

data class TypedError(val type: ReviewRepository, val message: String) : UpdatePasswordState() {
    override fun toString(): String = "Error(type=$type, message=$message)"
}
