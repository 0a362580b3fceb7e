/*
 * Converts ResetLevelUpProgressResponse to and from an object whose "result" key holds a list of
 * level-up progress entries. The list adapter decodes the elements. This adapter only finds the
 * key, rejects a null list and skips other keys. After the object closes, it fails if the key
 * never appeared.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.LevelUpProgress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ResetLevelUpProgressResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResetLevelUpProgressResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  /**
   * The parameterized list type makes each element decode as LevelUpProgress; an empty array
   * passes both null checks.
   */
  private val resultAdapter: JsonAdapter<List<LevelUpProgress>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LevelUpProgress::class.java),
      emptySet(), "result")

  override fun fromJson(reader: JsonReader): ResetLevelUpProgressResponse {
    var result: List<LevelUpProgress>? = null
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
          // Skipping the name and then its value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResetLevelUpProgressResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResetLevelUpProgressResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  /**
   * 50 is 21 for the prefix, 28 for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ResetLevelUpProgressResponse").append(')')
    }
}
