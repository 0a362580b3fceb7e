package app.dispatch2

import android.content.Intent
import app.account2.ApiClient
import app.account2.ParseException
import app.account2.StateHolder
import io.reactivex.rxjava3.functions.Consumer

/**
 * The app branches of the R8-merged ActionDispatcher.kt that compile now, moved here verbatim (the rest
 * of that file, library and app branches alike, stays out of the build): job 10 sends the "reauth"
 * broadcast when a request fails with INVALID_SESSION_TOKEN.
 */
// Each instance does one job, chosen by [idx]; [target] holds the object that job works on.
class ActionDispatcher(val idx: Int, var target: Any?) : Consumer<Any> {

    override fun accept(o: Any) {
        when (idx) {
            10 -> {
                val error = o as Throwable
                // Only an invalid session token sends the reauth broadcast. Every other error is
                // ignored here.
                if (error is ParseException && error.errorType == StateHolder.INVALID_SESSION_TOKEN) {
                    val broadcaster = (target as ApiClient).localBroadcastManagerWrapper
                    val intent = Intent("reauth").setPackage("com.cyriro.amta")
                    broadcaster.context.sendBroadcast(intent)
                }
            }
        }
    }
}
