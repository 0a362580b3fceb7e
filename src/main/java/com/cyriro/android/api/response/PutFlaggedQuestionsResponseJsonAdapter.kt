/*
 * Reads and writes PutFlaggedQuestionsResponse with Moshi. fromJson finds the "flaggedQuestions"
 * key, decodes its array through a List<String> adapter and skips every other key. It builds the
 * response after endObject. toJson writes just that one key.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [PutFlaggedQuestionsResponse].
 */
class PutFlaggedQuestionsResponseJsonAdapter(
        moshi: Moshi,
) : JsonAdapter<PutFlaggedQuestionsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("flaggedQuestions")

    /**
     * newParameterizedType builds the List<String> type, so Moshi returns a collection adapter
     * that decodes each element as a String. Passing List::class.java alone would lose the element
     * type.
     */
    private val listAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "flaggedQuestions")

    override fun fromJson(reader: JsonReader): PutFlaggedQuestionsResponse {
        var flaggedQuestions: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null array throws here, but an empty array [] is accepted and yields
                // an empty list.
                0 -> flaggedQuestions = listAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("flaggedQuestions", "flaggedQuestions", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A reply without the key throws missingProperty once the object is closed.
        return PutFlaggedQuestionsResponse(flaggedQuestions = flaggedQuestions ?:
        throw Util.missingProperty("flaggedQuestions", "flaggedQuestions", reader))
    }

    /**
     * Throws on null; wrap with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value: PutFlaggedQuestionsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("flaggedQuestions")
        listAdapter.toJson(writer, value.flaggedQuestions)
        writer.endObject()
    }

    /**
     * 49 = 20 + 1 + 27 + 1, the label's length.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter").append('(').append("PutFlaggedQuestionsResponse").append(')')
    }
}
