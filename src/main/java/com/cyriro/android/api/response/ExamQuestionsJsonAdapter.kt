/*
 * Converts ExamQuestions to and from JSON through its single "result" array of Question values,
 * which maps to allQuestions. The ExamQuestions constructor rebuilds the three filtered lists on
 * each read, and they are never written out.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.Question

class ExamQuestionsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ExamQuestions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")
    /**
     * The parameterized List type lets Moshi pick its collection adapter around the Question
     * adapter; "allQuestions" only labels lookup failures.
     */
    private val questionListAdapter: JsonAdapter<List<Question>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, Question::class.java), emptySet(),
            "allQuestions")

    override fun toString(): String =
            "GeneratedJsonAdapter(ExamQuestions)"


    override fun fromJson(reader: JsonReader): ExamQuestions {
        reader.beginObject()
        var allQuestions: List<Question>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null "result" throws here; an empty array is accepted and leaves every
                // filtered list empty.
                0 -> allQuestions = questionListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("allQuestions", "result", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent "result" throws only after the whole object has been consumed.
        return ExamQuestions(allQuestions ?: throw Util.missingProperty("allQuestions",
                "result", reader))
    }

    override fun toJson(writer: JsonWriter, value: ExamQuestions?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("result")
        questionListAdapter.toJson(writer, value.allQuestions)
        writer.endObject()
    }

}
