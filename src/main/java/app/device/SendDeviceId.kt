/*
 * Awaits session.enabled regardless of its value, then stores the current identity id paired with
 * deviceId.
 */
package app.device

import app.identity.Identity
import app.session.Session

suspend fun SendDeviceId(
    session: Session,
    deviceId: String
) {
    session.enabled.await()

    val store = session.storage().identity
    store.set(Identity(store.get().id, deviceId), 2)
}
