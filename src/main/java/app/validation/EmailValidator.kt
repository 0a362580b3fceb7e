package app.validation

import android.util.Patterns

/** Tells whether a string is a well-formed email address. */
object EmailValidator {
    fun isValidEmail(email: CharSequence): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
