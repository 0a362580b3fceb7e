/*
 * Converts ResetLevelUpProgressRequest to and from a JSON object whose string keys are examGuid
 * and majorVersion. fromJson walks the object's keys and matches each one against options by
 * index. It stores each value in a nullable local and builds the request only after endObject.
 * toJson writes both keys in a fixed order through the shared String adapter.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetLevelUpProgressRequestJsonAdapter(moshi: Moshi) : JsonAdapter<com.cyriro.android.api.request.ResetLevelUpProgressRequest>() {
  // Selector for the known JSON keys, indexed in declaration order.
  private val options: JsonReader.Options = JsonReader.Options.of("examGuid", "majorVersion")

  /**
   * One String adapter serves both fields, because each property is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "examGuid")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): com.cyriro.android.api.request.ResetLevelUpProgressRequest {
    reader.beginObject()
    var examGuid: String? = null
    var majorVersion: String? = null
    // A repeated key overwrites the earlier value, so {"examGuid":"a","examGuid":"b"} yields a
    // request with "b".
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          examGuid = stringAdapter.fromJson(reader)
              ?: throw com.squareup.moshi.internal.Util.unexpectedNull("examGuid", "examGuid", reader)
        }
        1 -> {
          majorVersion = stringAdapter.fromJson(reader)
              ?: throw com.squareup.moshi.internal.Util.unexpectedNull("majorVersion", "majorVersion", reader)
        }
        -1 -> {
          // Unknown key: skip its name and value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and throws missingProperty here. An explicit
    // JSON null is different: it fails earlier with unexpectedNull.
    return ResetLevelUpProgressRequest(
      examGuid = examGuid ?: throw com.squareup.moshi.internal.Util.missingProperty("examGuid", "examGuid", reader),
      majorVersion = majorVersion ?: throw com.squareup.moshi.internal.Util.missingProperty("majorVersion", "majorVersion", reader)
    )
  }

  @Suppress("UNCHECKED_CAST")
  override fun toJson(writer: JsonWriter, value_: com.cyriro.android.api.request.ResetLevelUpProgressRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("examGuid")
    stringAdapter.toJson(writer, value_.examGuid)
    writer.name("majorVersion")
    stringAdapter.toJson(writer, value_.majorVersion)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ResetLevelUpProgressRequest)"
}
