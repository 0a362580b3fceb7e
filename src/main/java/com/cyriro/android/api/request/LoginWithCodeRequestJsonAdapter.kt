/*
 * Maps LoginWithCodeRequest to and from a JSON object with the required string keys email and
 * code. fromJson collects both keys in any order and ignores unknown ones. It throws on a JSON
 * null or a missing key. toJson writes both keys in a fixed order.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LoginWithCodeRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginWithCodeRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "code")

  /**
   * A single non-null String adapter is shared by both keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("LoginWithCodeRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): LoginWithCodeRequest {
    var email: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value throws right away. Duplicate keys overwrite each other, so the last
        // occurrence is kept.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key checks run only after endObject, so an empty object {} fails on email first.
    return LoginWithCodeRequest(
      email = email ?: throw Util.missingProperty("email", "email", reader),
      code = code ?: throw Util.missingProperty("code", "code", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: LoginWithCodeRequest?) {
    // Null values are refused, so wrap the adapter with nullSafe() to allow them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.endObject()
  }
}
