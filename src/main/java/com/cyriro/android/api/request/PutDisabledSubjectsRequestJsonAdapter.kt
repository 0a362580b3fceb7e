/*
 * Converts PutDisabledSubjectsRequest to and from a JSON object whose only required key,
 * "disabledSubjects", holds an array of strings. fromJson loops over the object's keys, passes the
 * matching one to a list adapter and skips the rest. toJson writes just that key.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PutDisabledSubjectsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PutDisabledSubjectsRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("disabledSubjects")

    /**
     * Types.newParameterizedType keeps the String element type in the requested type. A bare
     * List::class.java would not carry it.
     */
    private val disabledSubjectsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "disabledSubjects")

    override fun fromJson(reader: JsonReader): PutDisabledSubjectsRequest {
        reader.beginObject()
        var disabledSubjects: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and gives an empty list. A null value throws here,
                // and a missing key throws after the loop.
                0 -> disabledSubjects =
                    disabledSubjectsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disabledSubjects", "disabledSubjects", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return PutDisabledSubjectsRequest(
            disabledSubjects = disabledSubjects ?: throw Util.missingProperty("disabledSubjects", "disabledSubjects", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PutDisabledSubjectsRequest?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("disabledSubjects")
        disabledSubjectsAdapter.toJson(writer, value.disabledSubjects)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(PutDisabledSubjectsRequest)"
}
