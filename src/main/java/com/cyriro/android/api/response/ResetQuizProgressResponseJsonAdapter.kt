/*
 * Reads and writes ResetQuizProgressResponse as a single-key object and passes the "result" value
 * to Moshi's adapter for UserExamMetadata. Unknown keys are skipped. A null value throws at once,
 * while a missing key is detected only after endObject.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.UserExamMetadata
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResetQuizProgressResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ResetQuizProgressResponse>()
    {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  private val resultAdapter: JsonAdapter<UserExamMetadata> = moshi.adapter(UserExamMetadata::class.java,
      emptySet(), "result")

  override fun fromJson(reader: JsonReader): ResetQuizProgressResponse {
    var result: UserExamMetadata? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If "result" occurs twice, the later value replaces the earlier one.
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
    return ResetQuizProgressResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResetQuizProgressResponse?) {
    // Null values are refused here; callers that need nulls wrap the adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  /**
   * 47 is 21 for the prefix, 25 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ResetQuizProgressResponse").append(')')
    }
}
