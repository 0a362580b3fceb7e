/*
 * Converts DraleLor to and from a JSON object with Moshi. fromJson walks the object's members,
 * matches each key by index against a fixed options table, and hands the value to a delegate
 * adapter looked up once at construction; one String adapter serves objectId, name and
 * description. Every field is required and non-null: an explicit null fails as soon as it is read,
 * while a key that never appears fails only after the whole object is consumed. toJson writes all
 * six keys in a fixed order and rejects a null value.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DraleLorJsonAdapter(moshi: Moshi) : JsonAdapter<DraleLor>() {
    /**
     * Index order here is the contract for the when branches in fromJson: objectId is 0 through
     * questionSerials at 5, so reordering these strings without the branches would route values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("objectId", "name", "description",
            "durationSeconds", "enabled", "questionSerials")

    @Override
    override fun toString(): String = "GeneratedJsonAdapter(DraleLor)"

    /**
     * Shared by objectId, name and description, since all three are plain strings.
     */
    private val objectIdAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "objectId")

    /**
     * Looked up for the primitive long type, so the value must be a JSON number that fits in a
     * Long.
     */
    private val durationSecondsAdapter: JsonAdapter<Long> =
            moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "durationSeconds")

    private val isEnabledAdapter: JsonAdapter<Boolean> =
            moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "isEnabled")

    /**
     * A parameterized List<String> type makes Moshi supply a collection adapter whose elements are
     * read as strings.
     */
    private val questionSerialsAdapter: JsonAdapter<List<String>> =
            moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
                    String::class.java), emptySet(), "questionSerials")

    override fun fromJson(reader: JsonReader): DraleLor {
        var objectId: String? = null
        var name: String? = null
        var description: String? = null
        var durationSeconds: Long? = null
        var isEnabled: Boolean? = null
        var questionSerials: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the table index of the next key, or -1 when the key is not in the
            // table; a repeated key simply overwrites the value read earlier.
            when (reader.selectName(options)) {
                0 -> {
                    objectId = objectIdAdapter.fromJson(reader)
                    if (objectId == null) {
                        throw Util.unexpectedNull("objectId", "objectId", reader)
                    }
                }
                1 -> {
                    name = objectIdAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    description = objectIdAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }
                3 -> {
                    durationSeconds = durationSecondsAdapter.fromJson(reader)
                    if (durationSeconds == null) {
                        throw Util.unexpectedNull("durationSeconds", "durationSeconds", reader)
                    }
                }
                4 -> {
                    isEnabled = isEnabledAdapter.fromJson(reader)
                    if (isEnabled == null) {
                        // The Kotlin property name is reported alongside the JSON key, because the
                        // two differ for this field.
                        throw Util.unexpectedNull("isEnabled", "enabled", reader)
                    }
                }
                5 -> {
                    questionSerials = questionSerialsAdapter.fromJson(reader)
                    if (questionSerials == null) {
                        throw Util.unexpectedNull("questionSerials", "questionSerials", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well, otherwise the next selectName would meet
                    // a value where a name is expected.
                    reader.skipValue()
                }
            }
        }
        // Closing the object before building the result leaves the reader positioned after this
        // object for the caller.
        reader.endObject()
        // Any local still null here means its key never appeared, and the elvis throws a
        // missing-property error; the checks run in constructor argument order, so a body lacking
        // both objectId and name reports objectId.
        var result = DraleLor(
                objectId = objectId ?: throw Util.missingProperty("objectId", "objectId", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description ?: throw Util.missingProperty("description", "description", reader),
                durationSeconds = durationSeconds ?: throw Util.missingProperty("durationSeconds", "durationSeconds", reader),
                isEnabled = isEnabled ?: throw Util.missingProperty("isEnabled", "enabled", reader),
                questionSerials = questionSerials ?: throw Util.missingProperty("questionSerials", "questionSerials", reader)
        )
        return result
    }

    /**
     * Keys are written in constructor order, with isEnabled emitted under the JSON key enabled so
     * that output reads back through fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: DraleLor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("objectId")
        objectIdAdapter.toJson(writer, value_.objectId)
        writer.name("name")
        objectIdAdapter.toJson(writer, value_.name)
        writer.name("description")
        objectIdAdapter.toJson(writer, value_.description)
        writer.name("durationSeconds")
        durationSecondsAdapter.toJson(writer, value_.durationSeconds)
        writer.name("enabled")
        isEnabledAdapter.toJson(writer, value_.isEnabled)
        writer.name("questionSerials")
        questionSerialsAdapter.toJson(writer, value_.questionSerials)
        writer.endObject()
    }
}
