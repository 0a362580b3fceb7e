/*
 * Reads and writes IsLevelUpEnabledResponse as a JSON object with one required boolean key,
 * result. fromJson skips unknown keys and throws when result is missing or JSON null. toJson
 * writes that single key.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class IsLevelUpEnabledResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IsLevelUpEnabledResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "result")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("IsLevelUpEnabledResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): IsLevelUpEnabledResponse {
    // Boxed so that null can mean the key has not been seen yet.
    var result: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected at once instead of waiting for the missing-key check
        // after the loop.
        0 -> result = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If result appears more than once, the last value read is the one used.
    return IsLevelUpEnabledResponse(
      result = result ?: throw Util.missingProperty("result", "result", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: IsLevelUpEnabledResponse?) {
    // Null values are refused, so wrap the adapter with nullSafe() to write them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    booleanAdapter.toJson(writer, value.result)
    writer.endObject()
  }
}
