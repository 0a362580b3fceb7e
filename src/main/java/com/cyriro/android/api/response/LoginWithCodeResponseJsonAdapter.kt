/*
 * Reads and writes LoginWithCodeResponse through Moshi. fromJson walks the wrapper object and
 * hands the single "result" member to the adapter Moshi supplies for LoginWithCodeResult. It
 * builds the response only after the object closes, and toJson mirrors that shape.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [LoginWithCodeResponse].
 */
class LoginWithCodeResponseJsonAdapter(
        moshi: Moshi,
) : JsonAdapter<LoginWithCodeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val resultAdapter: JsonAdapter<LoginWithCodeResponse.LoginWithCodeResult> =
            moshi.adapter(
                    LoginWithCodeResponse.LoginWithCodeResult::class.java,
                    emptySet(), "result")

    override fun fromJson(reader: JsonReader): LoginWithCodeResponse {
        var result: LoginWithCodeResponse.LoginWithCodeResult? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "result" and -1 for any other key, so unknown keys are
            // skipped, name then value. A repeated "result" overwrites the earlier one.
            when (reader.selectName(options)) {
                // An explicit null fails here with unexpectedNull, while an absent key fails after
                // endObject with missingProperty.
                0 -> result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
                        "result", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoginWithCodeResponse(result = result ?: throw Util.missingProperty("result", "result",
                reader))
    }

    /**
     * Throws on a null value instead of writing null; callers that need null must wrap the adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: LoginWithCodeResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    /**
     * The capacity 43 is the label's exact length: 20 + 1 + 21 + 1 characters.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter").append('(').append("LoginWithCodeResponse").append(')')
    }
}
