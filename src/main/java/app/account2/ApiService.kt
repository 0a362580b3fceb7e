package app.account2

import com.cyriro.android.api.common.ElkEvent
import io.reactivex.rxjava3.core.Completable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit interface of the Elk event transport (its own base URL, see ComponentProvider id 28).
 */
interface ApiService {

    /** POST `events` with the event as JSON; the answer body is ignored. No session token. */
    @POST("events")
    fun sendEvent(@Body event: ElkEvent): Completable
}
