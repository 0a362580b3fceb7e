/*
 * Converts PutMessageConfigRequest to and from a JSON object with one required "messageConfig"
 * key. The nested value's own fields are left to the MessageConfig adapter that the supplied Moshi
 * resolves. Reading walks the keys, keeps the last "messageConfig" seen, and skips all others;
 * writing emits just that key.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.MessageConfig

class PutMessageConfigRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PutMessageConfigRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("messageConfig")

    private val messageConfigAdapter: JsonAdapter<MessageConfig> =
        moshi.adapter(MessageConfig::class.java, emptySet(), "messageConfig")

    override fun fromJson(reader: JsonReader): PutMessageConfigRequest {
        reader.beginObject()
        var messageConfig: MessageConfig? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> messageConfig =
                    messageConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageConfig", "messageConfig", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reached after the object closes: an absent key throws here, while a null one already
        // threw in the loop.
        return PutMessageConfigRequest(
            messageConfig = messageConfig ?: throw Util.missingProperty("messageConfig", "messageConfig", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PutMessageConfigRequest?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("messageConfig")
        messageConfigAdapter.toJson(writer, value.messageConfig)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(PutMessageConfigRequest)"
}
