/*
 * Converts PutFlaggedQuestionsRequest to and from a JSON object with one required key,
 * "flaggedQuestions", whose value is the nested FlaggedQuestionOp object. This adapter handles
 * only the outer object. The inner object's keys are read and written by whatever
 * FlaggedQuestionOp adapter the supplied Moshi resolves. Unknown outer keys are skipped together
 * with their values.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for `PutFlaggedQuestionsRequest`.
 */
class PutFlaggedQuestionsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PutFlaggedQuestionsRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("flaggedQuestions")

    /**
     * The third argument is the Kotlin property name, which differs from the JSON key
     * "flaggedQuestions".
     */
    private val flaggedQuestionOpAdapter: JsonAdapter<PutFlaggedQuestionsRequest.FlaggedQuestionOp> =
        moshi.adapter(
            PutFlaggedQuestionsRequest.FlaggedQuestionOp::class.java,
            emptySet(),
            "flaggedQuestionOp",
        )

    override fun fromJson(reader: JsonReader): PutFlaggedQuestionsRequest {
        reader.beginObject()
        var flaggedQuestionOp: PutFlaggedQuestionsRequest.FlaggedQuestionOp? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors name both the property flaggedQuestionOp and the JSON key
                // flaggedQuestions, so a failing payload can be matched to either side.
                0 ->
                    flaggedQuestionOp =
                        flaggedQuestionOpAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "flaggedQuestionOp",
                            "flaggedQuestions",
                            reader,
                        )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return PutFlaggedQuestionsRequest(
            flaggedQuestionOp =
                flaggedQuestionOp ?: throw Util.missingProperty(
                    "flaggedQuestionOp",
                    "flaggedQuestions",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PutFlaggedQuestionsRequest?,
    ) {
        // Throws instead of writing JSON null; nullSafe() is needed to allow a null request.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("flaggedQuestions")
        flaggedQuestionOpAdapter.toJson(writer, value.flaggedQuestionOp)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PutFlaggedQuestionsRequest)"
}
