/*
 * Runs one of ten callback bodies chosen by forwarding. Branch 0 finishes a migrated analytics
 * event. Branches 1 to 5 build a request and return the result of the matching ApiClient service
 * call, made with the user's session token. Branch 6 delegates, 7 and 8 map optional values with
 * defaults, and the fallback checks how much of a scroll delta was consumed. The three captured
 * values change meaning per branch, so each branch casts them itself. A forwarding value paired
 * with the wrong argument types throws at the first cast.
 */
package app.analytics.migration

import Mb.g0_2
import V.S0_2
import app.account2.ApiClient
import app.analytics.dates.DateFormats
import app.analytics.tasks.MigrationTask
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.MessageConfig
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.FetchUserDataRequest
import com.cyriro.android.api.request.PutDisabledSubjectsRequest
import com.cyriro.android.api.request.PutExamVersionRequest
import com.cyriro.android.api.request.PutMessageConfigRequest
import com.cyriro.android.api.request.PutScheduledExamDateRequest
import com.segment.analytics.kotlin.core.a_2
import g0.q
import java.time.LocalDateTime
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import o0.Q
import o0.Y_2
import w.x_2
import z.p_2
import z.s0_2

// Shared body of several callbacks; [forwarding] selects which one runs
class EventForwardingLambda(
    private val data: Any?,
    private val handler: Any?,
    private val fragment: Any?,
    private val forwarding: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(event: Any?): Any? {
        return when (forwarding) {
            0 -> {
                val trackEvent = event as a_2

                (data as MigrationEventData).enrichmentClosure?.invoke(trackEvent)

                // The closure's return value is discarded, so it can affect the event only through
                // side effects; the identifier and timestamp are then set on this same event.
                val task = handler as MigrationTask
                trackEvent.p(task.identifier())
                val seconds = task.timestamp()
                // "UTC" in the formatted date is written as "Z"; left unset when formatting fails
                val timestamp = runCatching {
                    DateFormats.isoFormat.get()?.let { format ->
                        val date = Date()
                        // The task's timestamp is in seconds, so it is scaled to milliseconds; for
                        // example, 1700 seconds becomes 1,700,000 ms.
                        date.time = TimeUnit.SECONDS.toMillis(seconds)
                        format.format(date).replace("UTC", "Z")
                    }
                }.getOrNull()
                // Null comes from a missing format or from any exception while formatting; in that
                // case o is not called.
                if (timestamp != null) {
                    trackEvent.o(timestamp)
                }

                (fragment as InjectableFragmentM).logger.debug("forwarding migrated event: $trackEvent")
                Unit
            }
            1 -> {
                val user = event as ParseUser
                val key = data as CompositeKey
                // The primary part is upper-cased with Locale.ROOT so the result does not depend
                // on the device locale. Here the handler must be the LocalDateTime and the
                // fragment the ApiClient, unlike branches 2 to 5.
                val request = FetchUserDataRequest(
                    key.primary.uppercase(Locale.ROOT),
                    key.secondary.toString(),
                    handler as LocalDateTime,
                )
                (fragment as ApiClient).service.fetchUserData(user.sessionToken, request)
            }
            2 -> {
                val user = event as ParseUser
                // The unchecked cast does not check element types, because of generic erasure.
                val request = PutDisabledSubjectsRequest(data as List<String>)
                (handler as ApiClient).service.putDisabledSubjects(user.sessionToken, fragment as String, request)
            }
            3 -> {
                val user = event as ParseUser
                val request = PutExamVersionRequest(data as ExamVersion)
                (handler as ApiClient).service.putExamVersion(user.sessionToken, fragment as String, request)
            }
            4 -> {
                val user = event as ParseUser
                val request = PutMessageConfigRequest(data as MessageConfig)
                (handler as ApiClient).service.putMessageConfig(user.sessionToken, fragment as String, request)
            }
            5 -> {
                val user = event as ParseUser
                val request = PutScheduledExamDateRequest(data as ParseDate)
                (handler as ApiClient).service.putScheduledExamDate(user.sessionToken, fragment as String, request)
            }
            // Passes the three captured values straight through; event is unused here.
            6 -> f0.g_2(data as q, handler, fragment as w.m_2)
            7 -> {
                val layer = event as Q
                // Each optional state value is read as a Number and converted to Float, defaulting
                // to 1f when the state itself is null; handler feeds both i and j.
                layer.a((data as S0_2<*>?)?.let { (it.value as Number).toFloat() } ?: 1f)
                layer.i((handler as S0_2<*>?)?.let { (it.value as Number).toFloat() } ?: 1f)
                layer.j((handler as S0_2<*>?)?.let { (it.value as Number).toFloat() } ?: 1f)
                layer.p((fragment as S0_2<*>?)?.let { (it.value as Y_2).a } ?: Y_2.b)
                Unit
            }
            8 -> {
                // Ordinal 1 takes the captured value, and ordinals 0 and 2 give null, which falls
                // back to Y_2.b below; any other ordinal throws.
                val origin = when ((event as x_2).ordinal) {
                    0 -> null
                    1 -> data as Y_2?
                    2 -> null
                    else -> throw NoWhenBranchMatchedException()
                }
                Y_2(origin?.a ?: Y_2.b)
            }
            else -> {
                val delta = (event as Number).toFloat()
                val direction = if ((data as p_2).V) 1f else -1f
                // Multiplying by direction before and after the call keeps consumed in the same
                // sign as delta. For example, delta 10 with V false passes -10; if a returns -4,
                // consumed is 4, which is below 10, so the cancellation is sent.
                val consumed = (handler as s0_2).a(direction * delta) * direction

                if (abs(consumed) < abs(delta)) {
                    val cancellation = CancellationException("Scroll animation cancelled because scroll was not consumed ($consumed < $delta)")
                    // Setting the cause to null also makes any later initCause call on this
                    // exception throw.
                    cancellation.initCause(null)
                    (fragment as g0_2).b(cancellation)
                }
                Unit
            }
        }
    }
}
