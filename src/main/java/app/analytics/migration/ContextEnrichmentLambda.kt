/*
 * Sets two values on a non-null event: a token taken from the task and the fixed type "android". A
 * null event comes back as null. An enrichment of 0 reads the token from a DeviceTokenTask, and
 * any other value reads it from a PushTokenTask. The task must have the matching runtime type, or
 * the cast throws.
 */
package app.analytics.migration

import app.analytics.tasks.DeviceTokenTask
import app.analytics.tasks.MigrationTask
import app.analytics.tasks.PushTokenTask
import com.segment.analytics.kotlin.core.a_2
import kotlin.reflect.typeOf

// Adds the device token and the platform type to the event context
class ContextEnrichmentLambda(
    private val data: MigrationTask,
    private val enrichment: Int,
) : Function1<a_2?, a_2?> {
    override fun invoke(event: a_2?): a_2? {
        return when (enrichment) {
            0 -> {
                if (event != null) {
                    oc.l_2.I(event, "token", (data as DeviceTokenTask).token, X4.a_2.L(cc.c_2.d.b, typeOf<String>()))
                }
                event?.also { oc.l_2.I(it, "type", "android", X4.a_2.L(cc.c_2.d.b, typeOf<String>())) }
            }
            else -> {
                if (event != null) {
                    oc.l_2.I(event, "token", (data as PushTokenTask).token, X4.a_2.L(cc.c_2.d.b, typeOf<String>()))
                }
                event?.also { oc.l_2.I(it, "type", "android", X4.a_2.L(cc.c_2.d.b, typeOf<String>())) }
            }
        }
    }
}
