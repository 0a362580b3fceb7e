package com.cyriro.android.api.request

import V9.JsonAdapter
import V9.JsonReader
import V9.JsonWriter
import V9.Moshi
import V9.Types
import X9.Util
import io.sentry.internal.debugmeta.c_2

class PutDisabledSubjectsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PutDisabledSubjectsRequest>() {

    private val options: c_2 = c_2.p("disabledSubjects")

    /**
     * A parameterized type is needed because List::class.java alone loses the String element type.
     */
    private val disabledSubjectsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "disabledSubjects")

    /**
     * A null array throws as unexpectedNull, and a missing key throws as missingProperty. An empty
     * array parses to an empty list.
     */
    override fun fromJson(reader: JsonReader): PutDisabledSubjectsRequest {
        reader.beginObject()
        var disabledSubjects: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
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
        // Null values are rejected here; wrap with nullSafe() to allow them.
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
