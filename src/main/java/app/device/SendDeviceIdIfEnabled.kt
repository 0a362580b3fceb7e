/*
 * Awaits session.enabled and, only when it yields true, replaces the stored Identity with one
 * keeping its id and using deviceId.
 */
package app.device

import app.identity.Identity
import app.session.Session
import kotlinx.coroutines.Deferred

suspend fun SendDeviceIdIfEnabled(
    session: Session,
    deviceId: String
) {
    val ffs: Deferred<Boolean> = session.enabled
    if (ffs.await()) {
        val store = session.storage().identity
        val current = store.get()
        store.set(Identity(current.id, deviceId), 2)
    }
}
