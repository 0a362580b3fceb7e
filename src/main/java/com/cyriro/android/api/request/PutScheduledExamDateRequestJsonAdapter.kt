/*
 * Converts PutScheduledExamDateRequest to and from a JSON object with one scheduledExamDate key.
 * The date value itself is handled by whatever ParseDate adapter the Moshi instance supplies.
 * Unlike the password adapter, nothing here is required: a missing key and an explicit null both
 * yield a request with a null date.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.cyriro.android.api.common.ParseDate

class PutScheduledExamDateRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PutScheduledExamDateRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scheduledExamDate")

    private val parseDateAdapter: JsonAdapter<ParseDate?> =
        moshi.adapter(ParseDate::class.java, emptySet(), "scheduledExamDate")

    override fun fromJson(reader: JsonReader): PutScheduledExamDateRequest {
        var _reader: JsonReader = reader
        _reader.beginObject()
        var scheduledExamDate: ParseDate? = null
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    scheduledExamDate = parseDateAdapter.fromJson(_reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        var result = PutScheduledExamDateRequest(
            scheduledExamDate = scheduledExamDate
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: PutScheduledExamDateRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("scheduledExamDate")
        // A null date is passed on to the ParseDate adapter; whether it appears in the output
        // depends on that adapter and on the writer's null settings.
        parseDateAdapter.toJson(writer, value.scheduledExamDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PutScheduledExamDateRequest)"
}
