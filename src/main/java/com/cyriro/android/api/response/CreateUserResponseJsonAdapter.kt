/*
 * Reads and writes CreateUserResponse as a JSON object with the keys "objectId", "sessionToken"
 * and "createdAt", mapping "objectId" to userId. fromJson collects each key into a nullable local
 * as it appears, in any order. It builds the object only after endObject, once all three are
 * present. toJson writes the keys in that same fixed order.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.LocalDateTime

class CreateUserResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<CreateUserResponse>() {
    /**
     * Positions here fix the when branches: 0 is objectId, 1 is sessionToken, 2 is createdAt.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("objectId", "sessionToken", "createdAt")
    /**
     * One String adapter serves both userId and sessionToken, since they share a type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "userId")
    /**
     * Moshi has no built-in LocalDateTime adapter, so the Moshi passed in must have one
     * registered, or this constructor fails.
     */
    private val localDateTimeAdapter: JsonAdapter<LocalDateTime> = moshi.adapter(LocalDateTime::class.java,
            emptySet(), "createdAt")

    override fun toString(): String =
            "GeneratedJsonAdapter(CreateUserResponse)"


    override fun fromJson(reader: JsonReader): CreateUserResponse {
        reader.beginObject()
        var userId: String? = null
        var sessionToken: String? = null
        var createdAt: LocalDateTime? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userId", "objectId", reader)
                1 -> sessionToken = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sessionToken", "sessionToken",
                                reader)
                // The timestamp text is parsed by that registered adapter; a JSON null throws
                // here.
                2 -> createdAt = localDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"objectId":"a","sessionToken":"b"} passes the loop but fails here with a
        // missing createdAt error.
        return CreateUserResponse(userId ?: throw Util.missingProperty("userId", "objectId",
                reader),
                sessionToken ?: throw Util.missingProperty("sessionToken", "sessionToken",
                        reader),
                createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader))
    }

    override fun toJson(writer: JsonWriter, value: CreateUserResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("objectId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("sessionToken")
        stringAdapter.toJson(writer, value.sessionToken)
        writer.name("createdAt")
        localDateTimeAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }

}
