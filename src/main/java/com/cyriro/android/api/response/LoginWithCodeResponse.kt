/*
 * Models the reply to a login with a code. The reply is an object with one "result" member. Its
 * keys are mapped onto Kotlin names by @Json, and @JsonClass has Moshi use the matching
 * JsonAdapter classes to read and write both types.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParsePointer

@JsonClass(generateAdapter = true)
data class LoginWithCodeResponse(
        @Json(name = "result") val result: LoginWithCodeResult
) {
    /**
     * The required keys are the non-nullable ones: objectId, sessionToken, username, email and
     * createdAt. The JSON key objectId lands in userId.
     */
    @JsonClass(generateAdapter = true)
    data class LoginWithCodeResult(
            @Json(name = "objectId") val userId: String,
            @Json(name = "sessionToken") val sessionToken: String,
            @Json(name = "username") val username: String,
            @Json(name = "email") val email: String,
            @Json(name = "firstName") val firstName: String?,
            @Json(name = "lastName") val lastName: String?,
            @Json(name = "createdAt") val createdAt: ParseDate,
            @Json(name = "deleteRequestedDate") val deleteRequestedDate: ParseDate?,
            @Json(name = "currentOrganization") val currentOrganization: ParsePointer?
    )
}
