/*
 * Turns an activation error into the form's Failure. It looks for a ParseException on the error
 * itself or exactly one cause deep, and otherwise uses unknown_error.
 */
package app.licensecode

import app.account2.ParseException
import com.cyriro.android.R
import io.reactivex.rxjava3.functions.Function

/** A refused or failed activation becomes a Failure with the server's text, or the general error text. */
class LicenseCodeErrorMapper(val viewModel: LicenseCodeViewModel) : Function<Throwable, Any> {
    override fun apply(error: Throwable): Any {
        val cause = error as? ParseException ?: error.cause as? ParseException
        return Failure(cause?.description ?: viewModel.resources.getString(R.string.unknown_error))
    }
}
