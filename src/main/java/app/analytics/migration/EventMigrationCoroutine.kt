package app.analytics.migration

import app.coroutines.DispatcherHolder
import kotlinx.coroutines.withContext

// Runs the migration block on the holder's dispatcher
class EventMigrationCoroutine(
    private val migration: DispatcherHolder,
    private val handler: InjectableFragmentM,
) {
    /**
     * Suspends until the migration block finishes on the background dispatcher.
     */
    suspend fun migrate() {
        withContext(migration.dispatchers.background()) {
            migrationBlock(handler)
        }
    }
}
