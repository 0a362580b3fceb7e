/*
 * Reads and writes RecordQuizResponse as an object with one required "result" key. The value of
 * that key is handed to the adapter Moshi supplies for RecordQuizResult. Other keys are skipped,
 * and that adapter consumes the whole nested object before the loop asks for the next key.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecordQuizResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RecordQuizResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  /**
   * The inner object is delegated, so the rules on the quiz and the metrics are enforced by that
   * adapter, not here.
   */
  private val resultAdapter: JsonAdapter<RecordQuizResponse.RecordQuizResult> =
      moshi.adapter(RecordQuizResponse.RecordQuizResult::class.java, emptySet(), "result")

  override fun fromJson(reader: JsonReader): RecordQuizResponse {
    var result: RecordQuizResponse.RecordQuizResult? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If endObject is reached without a "result" key, this throws a missing-property error that
    // names both the property and the key.
    return RecordQuizResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RecordQuizResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  /**
   * 40 is the exact length: 21 for the prefix, 18 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RecordQuizResponse").append(')')
    }
}
