/*
 * Reads and writes GetBundleResponse as a JSON object whose array sits under "results". The key is
 * plural, unlike the "result" key in most of the other response adapters here. The List<AppBundle>
 * adapter comes from Moshi once, in init, and fromJson and toJson both reuse it. Parsing throws if
 * "results" is missing or null, and skips all other keys.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.AppBundle

class GetBundleResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetBundleResponse>() {

    val options: JsonReader.Options

    val adapter: JsonAdapter<List<AppBundle>>

    init {
        // Options holds only "results", so selectName returns 0 for that key and -1 for any other
        // name.
        options = JsonReader.Options.of("results")
        adapter = moshi.adapter<List<AppBundle>>(Types.newParameterizedType(List::class.java, AppBundle::class.java), emptySet(), "results")
    }

    override fun fromJson(reader: JsonReader): GetBundleResponse {
        reader.beginObject()

        var results: List<AppBundle>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown field: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An empty array gives an empty list, not an error; only JSON null is rejected
                    // here.
                    results = adapter.fromJson(reader) ?: throw Util.unexpectedNull("results", "results", reader)
                }
            }
        }
        reader.endObject()

        return GetBundleResponse(
            results ?: throw Util.missingProperty("results", "results", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetBundleResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        adapter.toJson(writer, value.results)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 = 21 + 17 + 1, the exact length of the returned label.
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(")
        sb.append("GetBundleResponse")
        sb.append(')')
        return sb.toString()
    }
}
