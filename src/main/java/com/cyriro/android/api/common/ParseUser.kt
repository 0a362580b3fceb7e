/*
 * Models a user decoded from JSON. Only the name fields, deleteRequestedDate and
 * currentOrganization may be null, and currentOrganization may also be absent.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class ParseUser(
  @Json(name = "objectId")
  val userId: String,

  @Json(name = "sessionToken")
  val sessionToken: String,

  @Json(name = "username")
  val username: String,

  @Json(name = "email")
  val email: String,

  @Json(name = "firstName")
  val firstName: String?,

  @Json(name = "lastName")
  val lastName: String?,

  @Json(name = "createdAt")
  val createdAt: LocalDateTime,

  @Json(name = "deleteRequestedDate")
  val deleteRequestedDate: ParseDate?,

  @Json(name = "currentOrganization")
  val currentOrganization: ParsePointer? = null
) {

    /**
     * Returns "First Last" only when both names are non-empty and firstName alone when lastName is
     * null or empty. It returns null when firstName is null or empty, even if lastName is set.
     */
    fun getFullName(): String? {
        return if (firstName.isNullOrEmpty() || lastName.isNullOrEmpty()) {
            if (firstName.isNullOrEmpty()) null else firstName
        } else {
            "$firstName $lastName"
        }
    }
}
