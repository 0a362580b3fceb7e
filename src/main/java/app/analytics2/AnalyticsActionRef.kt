/*
 * Adapts seven bound receiver calls to a single two-argument function. The kind field picks how
 * the first argument and the receiver are cast, and every branch casts the second argument to a
 * Continuation. Kinds 0 and 1 pass a state and the continuation, with an AndroidStoragePlugin
 * receiver, to static calls and return their result. Every other kind does its work directly and
 * returns Unit.
 */
package app.analytics2

import app.analytics.SampleRateHandler
import app.analytics.SettingsState
import app.analytics.StateUpdate
import app.events.Event
import app.json.JsonElements
import app.plugins.SettingsUpdater
import com.segment.analytics.kotlin.core.Settings
import kotlin.coroutines.Continuation

class AnalyticsActionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.i_2(arity, flags, owner, receiver, name, signature), Function2<Any?, Any?, Any?>, vb.i_2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        // Each branch's casts throw ClassCastException if the arguments or the receiver don't
        // match the kind given at construction.
        when (kind) {
            0 -> {
                val state = p1 as StateUpdate
                val continuation = p2 as Continuation<*>
                val storage = receiver as AndroidStoragePlugin
                return com.segment.analytics.kotlin.core.c_2.b(storage, state, continuation)
            }
            1 -> {
                val state = p1 as SettingsState
                val continuation = p2 as Continuation<*>
                val storage = receiver as AndroidStoragePlugin
                return com.segment.analytics.kotlin.core.c_2.a(storage, state, continuation)
            }
            2 -> {
                val event = p1 as SettingsState
                val continuation = p2 as Continuation<*>
                val handler = receiver as SampleRateHandler
                val settings: Settings? = event.settings
                if (settings != null) {
                    val element = settings.e["sampleRate"] as kotlinx.serialization.json.b_2?
                    if (element != null) {
                        handler.sampleRate = JsonElements.primitive(element).content().toDouble()
                    }
                }
                return unit
            }
            3 -> {
                val state = p1 as SettingsState
                val continuation = p2 as Continuation<*>
                // The result of the update call is discarded, so this kind returns Unit.
                SettingsUpdater.update(receiver as SettingsUpdater, state, continuation)
                return unit
            }
            4 -> {
                // Kinds 4, 5 and any other value take the same path: the receiver is called as a
                // one-argument function on the event, and its result is dropped.
                val pair = p1 as Event
                val continuation = p2 as Continuation<*>
                (receiver as Function1<Event, Any?>)(pair)
                return unit
            }
            5 -> {
                val event = p1 as Event
                val continuation = p2 as Continuation<*>
                (receiver as Function1<Event, Any?>)(event)
                return unit
            }
            else -> {
                val event = p1 as Event
                val continuation = p2 as Continuation<*>
                (receiver as Function1<Event, Any?>)(event)
                return unit
            }
        }
    }
}
