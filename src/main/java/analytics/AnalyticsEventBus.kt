/*
 * Publishes analytics events through one shared flow on a background coroutine scope and lets
 * callers subscribe to a single event subtype. Each subscription is its own job that filters the
 * flow by type.
 */
package analytics

import di.ComponentRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

class AnalyticsEventBus : EventBus {

    private val jobs = mutableListOf<Job>()
    /**
     * Keeps the last 100 events, so a collector that starts later still receives up to that many
     * earlier events.
     */
    private val events = MutableSharedFlow<AnalyticsEvent>(
        replay = 100,
    )

    private val scope =
        CoroutineScope(ComponentRegistry.core.dispatchers.background + SupervisorJob())

    override fun emit(event: AnalyticsEvent) {
        // Emitting runs in a new coroutine, so emit returns without waiting for the flow.
        scope.launch {
            events.emit(event)
        }
    }

    override fun <T : AnalyticsEvent> collect(eventType: KClass<T>, callback: suspend (T) -> Unit): Job =
        scope.launch {
            events.filterIsInstance(eventType).collect { callback(it) }
        }.also { job ->
            synchronized(jobs) {
                jobs += job
            }
        }
}
