/*
 * Converts ParseDate values to and from JSON objects with the keys "iso" and "__type". Each value
 * goes through a Moshi adapter for LocalDateTime or String, obtained once at construction.
 * fromJson reads the keys in any order and skips unknown ones. It then builds the object with the
 * plain constructor when "__type" was present, or otherwise with a reflectively found defaults
 * constructor cached in constructorRef. toJson writes both keys every time.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDateTime

class ParseDateJsonAdapter(moshi: Moshi) : JsonAdapter<ParseDate>() {
    /**
     * selectName returns the position in this list: 0 for "iso", 1 for "__type", and -1 for any
     * other name.
     */
    private val options = JsonReader.Options.of("iso", "__type")

    private val isoAdapter: JsonAdapter<LocalDateTime> = moshi.adapter(
      LocalDateTime::class.java, emptySet(), "iso")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    @Volatile
    private var constructorRef: Constructor<ParseDate>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"ParseDate"})"

    override fun fromJson(reader: JsonReader): ParseDate {
        var iso: LocalDateTime? = null
        var type: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // iso
                    iso = isoAdapter.fromJson(reader)
                    if (iso == null) {
                        throw Util.unexpectedNull("iso", "iso", reader)
                    }
                }
                1 -> {
                    // type
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "__type", reader)
                    }
                    // type is constructor parameter 1, so this clears bit 1: -1 (0xffffffff)
                    // becomes 0xfffffffd. A repeated "__type" key overwrites type and leaves the
                    // mask unchanged.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "iso" throws in both branches. Without "__type", bit 1 stays set, so the
        // defaults constructor uses the declared default in place of the null passed for type.
        return if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            ParseDate(
                iso = iso ?: throw Util.missingProperty("iso", "iso", reader),
                type = type as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ParseDate> = constructorRef ?:
                ParseDate::class.java.getDeclaredConstructor(LocalDateTime::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                iso ?: throw Util.missingProperty("iso", "iso", reader),
                type,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ParseDate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iso")
        isoAdapter.toJson(writer, value_.iso)
        writer.name("__type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
