/*
 * Routes each OkHttp logging-interceptor line to Android's debug log under one fixed tag.
 */
package app.account2

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/** Logger of the Parse API's HTTP traffic, under the "ParseApi" tag (as ApiResultMapper's logging branch). */
object ApiLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d("ParseApi", message)
    }
}
