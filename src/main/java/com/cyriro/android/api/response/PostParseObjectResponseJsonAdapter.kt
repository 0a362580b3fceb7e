/*
 * Reads and writes PostParseObjectResponse with Moshi. fromJson decodes objectId as a String and
 * createdAt through a LocalDateTime adapter. It builds the result after endObject only if both
 * keys were present and non-null. toJson writes the two keys back in that order.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.LocalDateTime

/**
 * A `JsonAdapter` for [PostParseObjectResponse].
 */
class PostParseObjectResponseJsonAdapter(
        moshi: Moshi,
) : JsonAdapter<PostParseObjectResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("objectId", "createdAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "objectId")

    /**
     * The Moshi instance supplies this adapter, so whatever adapter it returns decides how
     * createdAt text is parsed and formatted. moshi.adapter throws at construction if none is
     * available.
     */
    private val localDateTimeAdapter: JsonAdapter<LocalDateTime> =
            moshi.adapter(LocalDateTime::class.java, emptySet(), "createdAt")

    override fun fromJson(reader: JsonReader): PostParseObjectResponse {
        var objectId: String? = null
        var createdAt: LocalDateTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName maps objectId to 0 and createdAt to 1. Any other key returns -1, and its
            // name and value are skipped.
            when (reader.selectName(options)) {
                0 -> objectId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectId",
                        "objectId", reader)
                1 -> createdAt = localDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createdAt", "createdAt", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are caught here, after the whole object is read, while an explicit null is
        // caught in the loop above.
        return PostParseObjectResponse(
                objectId = objectId ?: throw Util.missingProperty("objectId", "objectId", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
        )
    }

    /**
     * Throws on null; nullSafe() is needed to write null.
     */
    override fun toJson(writer: JsonWriter, value: PostParseObjectResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("objectId")
        stringAdapter.toJson(writer, value.objectId)
        writer.name("createdAt")
        localDateTimeAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }

    /**
     * 45 = 20 + 1 + 23 + 1, the label's length.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter").append('(').append("PostParseObjectResponse").append(')')
    }
}
