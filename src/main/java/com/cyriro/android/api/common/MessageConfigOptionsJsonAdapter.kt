/*
 * Builds MessageConfigOptions from a JSON object holding up to two nullable ParseDate values, and
 * writes it back. A single ParseDate adapter serves both keys. While reading, each recognised key
 * clears its own bit in a mask. If both keys were seen, the ordinary constructor is used; if
 * either is absent, the call goes through the cached synthetic default-arguments constructor,
 * which receives the mask to decide which defaults apply.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageConfigOptionsJsonAdapter(moshi: Moshi) : JsonAdapter<MessageConfigOptions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("visibleStartingAt", "lastSeen")

    @Override
    override fun toString(): String = "GeneratedJsonAdapter(MessageConfigOptions)"

    private val visibleStartingAtAdapter: JsonAdapter<ParseDate?> =
            moshi.adapter<ParseDate?>(ParseDate::class.java, emptySet(), "visibleStartingAt")

    override fun fromJson(reader: JsonReader): MessageConfigOptions {
        var result: MessageConfigOptions
        reader.beginObject()
        // Bits still set mark parameters that were absent and take their defaults
        var mask0 = -1
        var visibleStartingAt: ParseDate? = null
        var lastSeen: ParseDate? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    visibleStartingAt = visibleStartingAtAdapter.fromJson(reader)
                    // Bit 0 tracks visibleStartingAt, and it is cleared even when the value is an
                    // explicit null.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    lastSeen = visibleStartingAtAdapter.fromJson(reader)
                    // Bit 1 tracks lastSeen; 2.inv() clears only that bit.
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 3.inv() is -4, the mask with both bits cleared. For example, a body containing only
        // lastSeen turns -1 into -3, which still has bit 0 set, so it takes the reflective path.
        result = if (mask0 == 3.inv()) {
            MessageConfigOptions(
                    visibleStartingAt = visibleStartingAt,
                    lastSeen = lastSeen
            )
        } else {
            // The parameter types must match the synthetic constructor exactly: two ParseDate
            // values, the int mask, then the marker type.
            val localConstructor: Constructor<MessageConfigOptions> = this.constructorRef ?:
                    MessageConfigOptions::class.java.getDeclaredConstructor(ParseDate::class.java,
                     ParseDate::class.java, Int::class.javaPrimitiveType,
                     Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                    visibleStartingAt,
                    lastSeen,
                    mask0,
                    null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: MessageConfigOptions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("visibleStartingAt")
        visibleStartingAtAdapter.toJson(writer, value_.visibleStartingAt)
        writer.name("lastSeen")
        visibleStartingAtAdapter.toJson(writer, value_.lastSeen)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<MessageConfigOptions>? = null
}
