/*
 * Moshi adapter for ClearUserDeleteRequestedDateRequest that passes its single deleteRequestedDate
 * value to the DeleteOp adapter Moshi supplies. fromJson records in a mask whether that key
 * appeared. When it did not, the request is built through a cached reflected constructor, so the
 * default DeleteOp() is used. toJson writes the one key.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class ClearUserDeleteRequestedDateRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClearUserDeleteRequestedDateRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "deleteRequestedDate",
    )

    private val deleteRequestedDateAdapter: JsonAdapter<ClearUserDeleteRequestedDateRequest.DeleteOp> = moshi.adapter(
        ClearUserDeleteRequestedDateRequest.DeleteOp::class.java,
        emptySet(),
        "deleteRequestedDate",
    )

    /**
     * Filled by the first fromJson call whose JSON lacks deleteRequestedDate, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<ClearUserDeleteRequestedDateRequest>? = null

    override fun fromJson(reader: JsonReader): ClearUserDeleteRequestedDateRequest {
        // Cleared bits mark defaulted parameters that were present in the JSON
        var constructorMask = -1
        reader.beginObject()
        var deleteRequestedDate: ClearUserDeleteRequestedDateRequest.DeleteOp? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null is rejected here, so a null local after the loop can only
                    // mean the key was absent.
                    deleteRequestedDate = deleteRequestedDateAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "deleteRequestedDate",
                        "deleteRequestedDate",
                        reader,
                    )
                    // Bit 0 belongs to the only parameter; clearing it turns -1 into -2.
                    constructorMask = constructorMask and 1.inv()
                }
            }
        }
        reader.endObject()
        // Reaching this branch means the key was present and non-null, so the cast holds. An empty
        // object {} leaves the mask at -1 and goes to the else branch.
        return if (constructorMask == -2) {
            ClearUserDeleteRequestedDateRequest(
                deleteRequestedDate as ClearUserDeleteRequestedDateRequest.DeleteOp,
            )
        } else {
            // Some defaults are needed: use the synthetic constructor taking the mask
            val localConstructor: Constructor<ClearUserDeleteRequestedDateRequest> = constructorRef ?: ClearUserDeleteRequestedDateRequest::class.java.getDeclaredConstructor(
                ClearUserDeleteRequestedDateRequest.DeleteOp::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // With bit 0 set, the constructor discards the null and builds DeleteOp(), whose op is
            // "Delete".
            localConstructor.newInstance(
                deleteRequestedDate,
                constructorMask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ClearUserDeleteRequestedDateRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deleteRequestedDate")
        deleteRequestedDateAdapter.toJson(writer, value.deleteRequestedDate)
        writer.endObject()
    }

    /**
     * 57 is the exact length of the result: 21 + 35 + 1 characters.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(")
        append("ClearUserDeleteRequestedDateRequest")
        append(')')
    }
}
