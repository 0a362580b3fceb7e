/*
 * Converts FetchLevelUpQuizQuestionsResponse to and from JSON with one key, "result", which holds
 * the Question list. fromJson calls beginObject first and endObject last, so the reader has to be
 * positioned at a JSON object. A top-level array or any other value fails at beginObject. toJson
 * mirrors the same one-key shape.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.Question

class FetchLevelUpQuizQuestionsResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FetchLevelUpQuizQuestionsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")
    private val resultAdapter: JsonAdapter<List<Question>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, Question::class.java),
            emptySet(), "result")

    override fun toString(): String =
            "GeneratedJsonAdapter(FetchLevelUpQuizQuestionsResponse)"


    override fun fromJson(reader: JsonReader): FetchLevelUpQuizQuestionsResponse {
        reader.beginObject()
        var result: List<Question>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Duplicate "result" keys keep the last list; a null list throws with the reader
                // path.
                0 -> result = resultAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("result", "result", reader)
                -1 -> {
                    // skipValue also consumes nested arrays or objects under unknown keys.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key check waits until after endObject because the key may come last.
        return FetchLevelUpQuizQuestionsResponse(result ?: throw Util.missingProperty("result",
                "result", reader))
    }

    override fun toJson(writer: JsonWriter, value: FetchLevelUpQuizQuestionsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

}
