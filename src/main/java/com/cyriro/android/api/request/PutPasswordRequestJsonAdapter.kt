/*
 * Reads and writes the JSON body that carries a single password string, converting between it and
 * PutPasswordRequest with Moshi. fromJson walks the object's keys once, keeps the last password
 * value seen and skips every other key. toJson always emits exactly one password field.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PutPasswordRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PutPasswordRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "password")

    override fun fromJson(reader: JsonReader): PutPasswordRequest {
        var _reader: JsonReader = reader
        _reader.beginObject()
        var password: String? = null
        while (_reader.hasNext()) {
            // selectName returns the key's index in options, which is 0 for password, or -1 for
            // any other key.
            when (_reader.selectName(options)) {
                0 -> {
                    password = stringAdapter.fromJson(_reader)
                    if (password == null) {
                        // An explicit JSON null is rejected here, at its position in the input,
                        // rather than being treated as missing.
                        throw Util.unexpectedNull("password", "password", _reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // A body without a password key reaches this point with password still null, so it fails
        // with missingProperty.
        var result = PutPasswordRequest(
            password = password ?: throw Util.missingProperty("password", "password", _reader)
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: PutPasswordRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PutPasswordRequest)"
}
