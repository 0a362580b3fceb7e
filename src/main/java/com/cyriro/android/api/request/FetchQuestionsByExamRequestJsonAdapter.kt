/*
 * Reads and writes FetchQuestionsByExamRequest as a JSON object with a single compositeKey entry.
 * The nested value is handed to whatever adapter Moshi supplies for CompositeKey, both when
 * reading and when writing. Its shape is therefore defined by that adapter and not here.
 */
package com.cyriro.android.api.request

import com.cyriro.android.api.common.CompositeKey
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@SuppressWarnings("all")
class FetchQuestionsByExamRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchQuestionsByExamRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("compositeKey")

  private val compositeKeyAdapter: JsonAdapter<CompositeKey> = moshi.adapter(CompositeKey::class.java,
      emptySet(), "compositeKey")

  override fun toString(): String = "GeneratedJsonAdapter(FetchQuestionsByExamRequest)"

  override fun fromJson(reader: JsonReader): FetchQuestionsByExamRequest {
    reader.beginObject()

    var compositeKey: CompositeKey? = null

    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit JSON null for compositeKey throws unexpectedNull right away. An absent key
          // is caught only after endObject, by missingProperty. Any other key is skipped.
          compositeKey = compositeKeyAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("compositeKey", "compositeKey", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    return FetchQuestionsByExamRequest(
        compositeKey = compositeKey ?: throw Util.missingProperty("compositeKey", "compositeKey",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchQuestionsByExamRequest?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("compositeKey")
    // Delegates the nested object to compositeKeyAdapter, so the output is a compositeKey entry
    // whose content comes from that adapter.
    compositeKeyAdapter.toJson(writer, value.compositeKey)
    writer.endObject()
  }
}
