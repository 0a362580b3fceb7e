/*
 * Converts JSON objects keyed by "result" to FetchQotdResponse and back. The array itself goes to
 * the Moshi adapter for List<Question>, which init builds once. fromJson walks the object's names
 * against options and keeps the list found under "result". It throws if that key is absent or
 * null. toJson writes the same single key, so fromJson can read back what it writes.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.Question

class FetchQotdResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FetchQotdResponse>() {

    val options: JsonReader.Options

    val adapter: JsonAdapter<List<Question>>

    init {
        options = JsonReader.Options.of("result")
        adapter = moshi.adapter<List<Question>>(Types.newParameterizedType(List::class.java, Question::class.java), emptySet(), "result")
    }

    override fun fromJson(reader: JsonReader): FetchQotdResponse {
        reader.beginObject()

        var result: List<Question>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown field: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here, but an empty array is accepted as an empty list. If
                    // "result" appears twice, the later value overwrites the earlier one.
                    result = adapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                }
            }
        }
        reader.endObject()

        return FetchQotdResponse(
            result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchQotdResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        adapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 is the exact length of the result: 21 characters of prefix, 17 of class name and 1
        // closing bracket.
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(")
        sb.append("FetchQotdResponse")
        sb.append(')')
        return sb.toString()
    }
}
