/*
 * Converts ResetQuizProgressRequest to and from a one-key JSON object, {"examGuid": ...}. fromJson
 * reads keys until the object ends, keeps only examGuid and skips any others, then constructs the
 * request. toJson writes the single key through the String adapter.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetQuizProgressRequestJsonAdapter(moshi: Moshi) : JsonAdapter<com.cyriro.android.api.request.ResetQuizProgressRequest>() {
  // Selector for the known JSON keys, indexed in declaration order.
  private val options: JsonReader.Options = JsonReader.Options.of("examGuid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "examGuid")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): com.cyriro.android.api.request.ResetQuizProgressRequest {
    reader.beginObject()
    var examGuid: String? = null
    while (reader.hasNext()) {
      // selectName yields 0 for examGuid and -1 for any other name, so these two branches cover
      // every key.
      when (reader.selectName(options)) {
        0 -> {
          examGuid = stringAdapter.fromJson(reader)
              ?: throw com.squareup.moshi.internal.Util.unexpectedNull("examGuid", "examGuid", reader)
        }
        -1 -> {
          // Unknown key: skip its name and value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} reaches this point with examGuid still null and throws missingProperty. A
    // JSON null value fails sooner, with unexpectedNull.
    return ResetQuizProgressRequest(
      examGuid = examGuid ?: throw com.squareup.moshi.internal.Util.missingProperty("examGuid", "examGuid", reader)
    )
  }

  @Suppress("UNCHECKED_CAST")
  override fun toJson(writer: JsonWriter, value_: com.cyriro.android.api.request.ResetQuizProgressRequest?) {
    // A null request is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("examGuid")
    stringAdapter.toJson(writer, value_.examGuid)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ResetQuizProgressRequest)"
}
