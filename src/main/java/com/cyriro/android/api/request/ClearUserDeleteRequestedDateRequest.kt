/*
 * Request body that sends deleteRequestedDate as an object whose __op field defaults to "Delete",
 * giving {"deleteRequestedDate":{"__op":"Delete"}}.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClearUserDeleteRequestedDateRequest(

    @Json(name = "deleteRequestedDate")
    val deleteRequestedDate: DeleteOp = DeleteOp(),
) {

    @JsonClass(generateAdapter = true)
    data class DeleteOp(
        @Json(name = "__op") val op: String = "Delete",
    )
}
