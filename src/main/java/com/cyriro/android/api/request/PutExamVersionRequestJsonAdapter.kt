/*
 * Converts PutExamVersionRequest to and from a JSON object with one required "examVersion" key.
 * The value itself is delegated to the ExamVersion adapter that the given Moshi supplies. Reading
 * matches keys by index in a one-entry options table and skips unknown ones; writing emits only
 * that key.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.ExamVersion

class PutExamVersionRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PutExamVersionRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("examVersion")

    private val examVersionAdapter: JsonAdapter<ExamVersion> =
        moshi.adapter(ExamVersion::class.java, emptySet(), "examVersion")

    override fun fromJson(reader: JsonReader): PutExamVersionRequest {
        reader.beginObject()
        var examVersion: ExamVersion? = null

        while (reader.hasNext()) {
            // selectName returns 0 for "examVersion" and -1 for any other key, so the when needs
            // no other branches.
            when (reader.selectName(options)) {
                0 -> examVersion =
                    examVersionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("examVersion", "examVersion", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A null value already threw in the loop; an absent key throws here, after the object is
        // closed.
        return PutExamVersionRequest(
            examVersion = examVersion ?: throw Util.missingProperty("examVersion", "examVersion", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PutExamVersionRequest?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("examVersion")
        examVersionAdapter.toJson(writer, value.examVersion)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(PutExamVersionRequest)"
}
