/*
 * Reads and writes FetchQuizQuestionsResponse as a JSON object with one key, "result". Its array
 * is handled by a List<Question> adapter that init gets from Moshi. Any other key is skipped, so
 * extra fields in the input do not stop parsing. toJson throws on a null value instead of writing
 * JSON null; the exception message points callers to nullSafe() for nullable values.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.Question

class FetchQuizQuestionsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FetchQuizQuestionsResponse>() {

    val options: JsonReader.Options

    val adapter: JsonAdapter<List<Question>>

    init {
        options = JsonReader.Options.of("result")
        adapter = moshi.adapter<List<Question>>(Types.newParameterizedType(List::class.java, Question::class.java), emptySet(), "result")
    }

    override fun fromJson(reader: JsonReader): FetchQuizQuestionsResponse {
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
                    result = adapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                }
            }
        }
        reader.endObject()

        // Result is still null here when the object, for example {}, had no "result" key. The
        // exception names both the property and the JSON key.
        return FetchQuizQuestionsResponse(
            result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchQuizQuestionsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        adapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 48 equals 21 + 26 + 1: the lengths of the prefix, the class name and the
        // bracket.
        val sb = StringBuilder(48)
        sb.append("GeneratedJsonAdapter(")
        sb.append("FetchQuizQuestionsResponse")
        sb.append(')')
        return sb.toString()
    }
}
