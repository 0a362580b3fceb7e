/*
 * Converts FetchUserDataRequest to and from JSON, mapping the property examVersion to the key
 * version in both directions. The two required strings share one string adapter. lastFetchedAt
 * goes through a LocalDateTime adapter looked up from the Moshi instance, so that instance needs
 * such an adapter registered for construction to succeed. No parameter has a default, so the
 * object is always built through the primary constructor.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.LocalDateTime

class FetchUserDataRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchUserDataRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("examGuid", "version",
    "lastFetchedAt")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "examGuid")

    /**
     * Declared nullable; what a JSON null or a malformed date yields depends on the registered
     * adapter.
     */
    private val localDateTimeAdapter: JsonAdapter<LocalDateTime?> =
            moshi.adapter(LocalDateTime::class.java, emptySet(), "lastFetchedAt")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("FetchUserDataRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): FetchUserDataRequest {
        var examGuid: String? = null
        var examVersion: String? = null
        var lastFetchedAt: LocalDateTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> examGuid = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("examGuid", "examGuid", reader)
                // Error reports name the property examVersion together with its JSON name,
                // version.
                1 -> examVersion = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("examVersion", "version", reader)
                // There is no null check here: an explicit null and a missing key both leave
                // lastFetchedAt null.
                2 -> lastFetchedAt = localDateTimeAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Both required values are checked only after the object is closed, so a missing examGuid
        // is reported at the end of the object.
        reader.endObject()
        return FetchUserDataRequest(
            examGuid = examGuid ?: throw Util.missingProperty("examGuid", "examGuid",
                    reader),
            examVersion = examVersion ?: throw Util.missingProperty("examVersion",
                    "version", reader),
            lastFetchedAt = lastFetchedAt)
    }

    override fun toJson(writer: JsonWriter, value_: FetchUserDataRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("examGuid")
        stringAdapter.toJson(writer, value_.examGuid)
        writer.name("version")
        stringAdapter.toJson(writer, value_.examVersion)
        // lastFetchedAt is handed to its adapter even when null; whether the key is written then
        // depends on the writer's serializeNulls setting.
        writer.name("lastFetchedAt")
        localDateTimeAdapter.toJson(writer, value_.lastFetchedAt)
        writer.endObject()
    }
}
