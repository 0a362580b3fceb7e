/*
 * Turns login failures into a LoginError that pairs a field type with text for display and for
 * accessibility. Both mappers read the errorType of a ParseException, and treat any other
 * Throwable as StateHolder.UNKNOWN. They resolve strings through the view model's resources, so
 * each error uses the current locale.
 */
package app.store

import io.reactivex.rxjava3.functions.Function as g_2
import app.account2.ParseException
import app.account2.StateHolder
import com.cyriro.android.R
import com.cyriro.android.util.AccessibleText

/**
 * Only SCRIPT_FAILED maps to an invalid-email error attached to the EMAIL field. Every other type
 * gives a general unknown error with FieldType.NONE and matching spoken text.
 */
fun LoginViewModel.emailErrorMapper(): g_2<Throwable, LoginError> = g_2 { error ->
    when ((error as? ParseException)?.errorType ?: StateHolder.UNKNOWN) {
        StateHolder.SCRIPT_FAILED -> {
            val text = resources.getString(R.string.invalid_email_address)
            LoginError(
                fieldType = FieldType.EMAIL,
                error = AccessibleText(
                    text = text,
                    contentDescription = text
                )
            )
        }
        else -> run {
            val text = resources.getString(R.string.unknown_error)
            LoginError(
                fieldType = FieldType.NONE,
                error = AccessibleText(
                    text = text,
                    contentDescription = text
                )
            )
        }
    }
}

/**
 * OBJECT_NOT_FOUND shows the email-not-found text but uses a separate account-not-found string as
 * its content description. Other types fall back to the unknown error, and no case here targets a
 * field.
 */
fun LoginViewModel.passwordErrorMapper(): g_2<Throwable, LoginError> = g_2 { error ->
    when ((error as? ParseException)?.errorType ?: StateHolder.UNKNOWN) {
        StateHolder.OBJECT_NOT_FOUND -> {
            val text = resources.getString(R.string.email_not_found)
            LoginError(
                fieldType = FieldType.NONE,
                error = AccessibleText(
                    text = text,
                    contentDescription = resources.getString(R.string.login_error_account_not_found)
                )
            )
        }
        else -> run {
            val text = resources.getString(R.string.unknown_error)
            LoginError(
                fieldType = FieldType.NONE,
                error = AccessibleText(
                    text = text,
                    contentDescription = text
                )
            )
        }
    }
}
