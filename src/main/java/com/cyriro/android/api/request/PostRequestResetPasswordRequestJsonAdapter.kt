/*
 * Reads and writes a PostRequestResetPasswordRequest as a JSON object with one required string
 * under "email", using Moshi's streaming reader and writer. fromJson matches each key against a
 * prebuilt options table, hands the value to a String adapter from the given Moshi, and skips any
 * other key. toJson writes only that single key.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for `PostRequestResetPasswordRequest`.
 */
class PostRequestResetPasswordRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PostRequestResetPasswordRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("email")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): PostRequestResetPasswordRequest {
        reader.beginObject()
        var email: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "email" appears twice, the later value overwrites the earlier one. An
                // explicit null throws at once rather than counting as missing.
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This is reached only after endObject, so an object without "email" fails here.
        return PostRequestResetPasswordRequest(
            email = email ?: throw Util.missingProperty("email", "email", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PostRequestResetPasswordRequest?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostRequestResetPasswordRequest)"
}
