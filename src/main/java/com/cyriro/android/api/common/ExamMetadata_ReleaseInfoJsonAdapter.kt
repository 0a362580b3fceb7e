/*
 * Converts ExamMetadata.ReleaseInfo to and from a JSON object with the keys name, description and
 * message. Reading walks the object once, storing each known key and skipping unknown ones, then
 * builds the object; writing emits the three keys in that fixed order.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ExamMetadata_ReleaseInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExamMetadata.ReleaseInfo>() {
  /**
   * selectName returns the position of a key in this list, which is why the when branches below
   * are numbered 0 to 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "description", "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "name")

  override fun fromJson(reader: JsonReader): ExamMetadata.ReleaseInfo {
    var name: String? = null
    var description: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, while an absent key is only caught when the
        // object is built below.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        2 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after endObject, so any field still null here was never present in the JSON and
    // is reported as missing.
    return ExamMetadata.ReleaseInfo(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description ?: throw Util.missingProperty("description", "description", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  /**
   * All three fields are non-null, so each is always written as a string.
   */
  override fun toJson(writer: JsonWriter, value: ExamMetadata.ReleaseInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  /**
   * "GeneratedJsonAdapter(" has 21 characters, "ExamMetadata.ReleaseInfo" has 24 and ")" has 1, so
   * the capacity 46 equals the exact length of the result.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ExamMetadata.ReleaseInfo").append(')') }
}
