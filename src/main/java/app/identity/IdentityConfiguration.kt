/*
 * Groups the naming, API key, storage and logging settings into one value; only the experiment key
 * has a default, which is null.
 */
package app.identity

import app.logging.Logger
import app.storage.IdentityStorageProvider
import java.io.File

data class IdentityConfiguration(
    val instanceName: String,
    val apiKey: String?,
    val experimentApiKey: String? = null,
    val identityStorageProvider: IdentityStorageProvider,
    val storageDirectory: File?,
    val logger: Logger?,
)
