/*
 * Converts ActivateLicenseCodeResponse to and from JSON, mapping the Kotlin property results to
 * the JSON key "result". Reading needs a non-null "result" array, and each element goes through
 * the ActivateLicenseCodeResponseData adapter that Moshi resolves; other keys are ignored. Writing
 * emits that single key.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ActivateLicenseCodeResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ActivateLicenseCodeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")
    /**
     * The list type is built with Types so Moshi finds an adapter for a List of
     * ActivateLicenseCodeResponseData; "results" only labels lookup errors.
     */
    private val resultsAdapter: JsonAdapter<List<ActivateLicenseCodeResponseData>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, ActivateLicenseCodeResponseData::class.java),
            emptySet(), "results")

    override fun toString(): String =
            "GeneratedJsonAdapter(ActivateLicenseCodeResponse)"


    override fun fromJson(reader: JsonReader): ActivateLicenseCodeResponse {
        reader.beginObject()
        var results: List<ActivateLicenseCodeResponseData>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Error messages name both the property (results) and the JSON key (result); a
                // repeated key keeps the last list.
                0 -> results = resultsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("results", "result", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ActivateLicenseCodeResponse(results ?: throw Util.missingProperty("results",
                "result", reader))
    }

    override fun toJson(writer: JsonWriter, value: ActivateLicenseCodeResponse?) {
        // A null root value is refused; callers that want null output wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("result")
        resultsAdapter.toJson(writer, value.results)
        writer.endObject()
    }

}
