/*
 * Converts the nested FlaggedQuestionOp to and from a JSON object with two required keys, "__op"
 * and "objects". fromJson accepts them in any order, filling one local variable per key and
 * checking both only after endObject. toJson always writes "__op" first, then "objects". The
 * operation value and the string list are each handled by an adapter resolved from the supplied
 * Moshi at construction.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.parse.ArrayOperation as Operation

/**
 * GeneratedJsonAdapter for flagged question nested operation payloads.
 */
class PutFlaggedQuestionsRequest_FlaggedQuestionOpJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PutFlaggedQuestionsRequest.FlaggedQuestionOp>() {
    /**
     * Index order matters: selectName returns 0 for "__op" and 1 for "objects", matching the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("__op", "objects")

    private val opAdapter: JsonAdapter<Operation> = moshi.adapter(Operation::class.java, emptySet(), "op")

    private val questionSerialsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "questionSerials",
        )

    override fun fromJson(reader: JsonReader): PutFlaggedQuestionsRequest.FlaggedQuestionOp {
        reader.beginObject()
        var op: Operation? = null
        var questionSerials: List<String>? = null

        // For example, with "objects" before "__op", the first pass sets questionSerials and the
        // second sets op. A repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> op = opAdapter.fromJson(reader) ?: throw Util.unexpectedNull("op", "__op", reader)
                1 ->
                    questionSerials =
                        questionSerialsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "questionSerials",
                            "objects",
                            reader,
                        )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing key throws here, naming both the Kotlin property and its JSON key.
        return PutFlaggedQuestionsRequest.FlaggedQuestionOp(
            op = op ?: throw Util.missingProperty("op", "__op", reader),
            questionSerials =
                questionSerials ?: throw Util.missingProperty(
                    "questionSerials",
                    "objects",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PutFlaggedQuestionsRequest.FlaggedQuestionOp?,
    ) {
        // A null op object throws rather than being written as JSON null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("__op")
        opAdapter.toJson(writer, value.op)
        writer.name("objects")
        questionSerialsAdapter.toJson(writer, value.questionSerials)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(PutFlaggedQuestionsRequest.FlaggedQuestionOp)"
}
