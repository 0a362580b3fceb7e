package app.installation

/**
 * fid represents the Firebase Installation ID.
 */
data class FirebaseInstallationId(
        val fid: String?,
        val authToken: String?
)
