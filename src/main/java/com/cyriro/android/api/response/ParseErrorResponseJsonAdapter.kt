/*
 * Reads and writes ParseErrorResponse with Moshi. fromJson collects "code" and "error" in any
 * order and skips other keys. It builds the object only once both have been read and are non-null.
 * toJson always emits both keys, code first.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [ParseErrorResponse].
 */
class ParseErrorResponseJsonAdapter(
        moshi: Moshi,
) : JsonAdapter<ParseErrorResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "error")

    /**
     * javaPrimitiveType asks Moshi for its int adapter, so a value that does not fit an Int fails
     * inside intAdapter.fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "errorCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "errorDescription")

    override fun fromJson(reader: JsonReader): ParseErrorResponse {
        var errorCode: Int? = null
        var errorDescription: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated code or error key keeps the last value. A JSON null throws
                // unexpectedNull, naming errorCode or errorDescription along with its JSON key.
                0 -> errorCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode",
                        "code", reader)
                1 -> errorDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "errorDescription", "error", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A reply missing either key throws missingProperty. With both missing, errorCode is
        // reported because it is checked first.
        return ParseErrorResponse(
                errorCode = errorCode ?: throw Util.missingProperty("errorCode", "code", reader),
                errorDescription = errorDescription ?: throw Util.missingProperty("errorDescription",
                        "error", reader)
        )
    }

    /**
     * Throws on null; wrap the adapter with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value: ParseErrorResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.errorCode)
        writer.name("error")
        stringAdapter.toJson(writer, value.errorDescription)
        writer.endObject()
    }

    /**
     * 40 = 20 + 1 + 18 + 1, the label's length.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter").append('(').append("ParseErrorResponse").append(')')
    }
}
