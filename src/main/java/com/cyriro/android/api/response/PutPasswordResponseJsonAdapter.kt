/*
 * Maps a JSON object with a required string under "sessionToken" to PutPasswordResponse and back.
 * Reading stores the value in a local while scanning the keys and skips any other key. It checks
 * that the token was present only after the object closes.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PutPasswordResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PutPasswordResponse>() {
  /**
   * selectName returns 0 for "sessionToken" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sessionToken")

  private val sessionTokenAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "sessionToken")

  override fun fromJson(reader: JsonReader): PutPasswordResponse {
    var sessionToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here, and a repeated key overwrites the earlier value.
          sessionToken = sessionTokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sessionToken", "sessionToken", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, the local is still null and is reported as a missing property.
    return PutPasswordResponse(
        sessionToken = sessionToken ?: throw Util.missingProperty("sessionToken", "sessionToken",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PutPasswordResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionToken")
    sessionTokenAdapter.toJson(writer, value.sessionToken)
    writer.endObject()
  }

  /**
   * The capacity of 41 is the exact length of the result: 21 for the prefix, 19 for the type name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PutPasswordResponse").append(')')
    }
}
