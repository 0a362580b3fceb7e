/*
 * Turns a JSON object with a "results" array into GetGlobalQuestionMetricsResponse and writes it
 * back in the same shape. The List<GlobalQuestionMetric> adapter that Moshi supplies in init
 * handles the elements, so this class deals only with the outer object. fromJson loops over the
 * names and skips those it does not know. It needs a non-null "results" value before it builds the
 * response.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.GlobalQuestionMetric

class GetGlobalQuestionMetricsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetGlobalQuestionMetricsResponse>() {

    val options: JsonReader.Options

    val adapter: JsonAdapter<List<GlobalQuestionMetric>>

    init {
        options = JsonReader.Options.of("results")
        adapter = moshi.adapter<List<GlobalQuestionMetric>>(Types.newParameterizedType(List::class.java, GlobalQuestionMetric::class.java), emptySet(), "results")
    }

    override fun fromJson(reader: JsonReader): GetGlobalQuestionMetricsResponse {
        reader.beginObject()

        var results: List<GlobalQuestionMetric>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown field: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A later duplicate "results" key replaces an earlier one. A JSON null throws,
                    // giving "results" as both the property and the key.
                    results = adapter.fromJson(reader) ?: throw Util.unexpectedNull("results", "results", reader)
                }
            }
        }
        reader.endObject()

        // The missing-key check runs only after endObject, so an object without "results" is read
        // to its end before this throws.
        return GetGlobalQuestionMetricsResponse(
            results ?: throw Util.missingProperty("results", "results", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetGlobalQuestionMetricsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        adapter.toJson(writer, value.results)
        writer.endObject()
    }

    override fun toString(): String {
        // 54 is the exact output length: a 21-character prefix, a 32-character class name and 1
        // bracket.
        val sb = StringBuilder(54)
        sb.append("GeneratedJsonAdapter(")
        sb.append("GetGlobalQuestionMetricsResponse")
        sb.append(')')
        return sb.toString()
    }
}
