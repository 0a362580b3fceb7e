/*
 * Decodes a failed HTTP call's error body with a Moshi adapter built once per instance. A failure
 * that is not an HttpException, has no body, or whose body fails to parse is returned as it was.
 */
package app.network.adapter

import app.account2.ParseException
import app.account2.StateHolder
import com.cyriro.android.api.response.ParseErrorResponse
import com.squareup.moshi.Moshi
import retrofit2.HttpException

/**
 * Turns an HTTP error whose body is a Parse error {"code", "error"} into a ParseException with the
 * matching error type (209 is INVALID_SESSION_TOKEN); any other failure is returned unchanged.
 */
class ErrorHandler {
    private val errorAdapter = Moshi.Builder().build().adapter(ParseErrorResponse::class.java)

    fun map(error: Throwable): Throwable {
        if (error !is HttpException) return error
        val body = try {
            // string() reads and consumes the error body, so it cannot be read again afterwards.
            error.response()?.errorBody()?.string()?.let { errorAdapter.fromJson(it) }
        } catch (e: Exception) {
            null
        } ?: return error
        // An errorCode with no matching StateHolder code becomes UNKNOWN; the description is kept
        // either way.
        val type = StateHolder.values().firstOrNull { it.code == body.errorCode } ?: StateHolder.UNKNOWN
        return ParseException(errorType = type, description = body.errorDescription)
    }
}
