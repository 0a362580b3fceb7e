/*
 * Converts PutDeleteRequestedDateRequest to and from a JSON object holding one required
 * "deleteRequestedDate" entry. The date itself is read and written by whichever ParseDate adapter
 * the supplied Moshi resolves at construction. This class handles only the surrounding object: it
 * matches keys against a one-entry options table, skips unknown keys with their values, and
 * rejects null or absent dates.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.ParseDate

class PutDeleteRequestedDateRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PutDeleteRequestedDateRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("deleteRequestedDate")

    /**
     * Resolved once here; the date's JSON shape depends on this adapter, not on this class.
     */
    private val parseDateAdapter: JsonAdapter<ParseDate> =
        moshi.adapter(ParseDate::class.java, emptySet(), "deleteRequestedDate")

    override fun fromJson(reader: JsonReader): PutDeleteRequestedDateRequest {
        reader.beginObject()
        var deleteRequestedDate: ParseDate? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> deleteRequestedDate =
                    parseDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deleteRequestedDate", "deleteRequestedDate", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return PutDeleteRequestedDateRequest(
            deleteRequestedDate = deleteRequestedDate ?: throw Util.missingProperty("deleteRequestedDate", "deleteRequestedDate", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PutDeleteRequestedDateRequest?,
    ) {
        // A null request throws instead of writing JSON null. Wrapping this adapter with
        // nullSafe() is what allows a null value.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("deleteRequestedDate")
        parseDateAdapter.toJson(writer, value.deleteRequestedDate)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(PutDeleteRequestedDateRequest)"
}
