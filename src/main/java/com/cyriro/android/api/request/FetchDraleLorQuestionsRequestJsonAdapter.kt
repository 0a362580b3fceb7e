/*
 * Reads and writes FetchDraleLorQuestionsRequest as a one-key JSON object through Moshi. fromJson
 * accepts keys in any order and ignores unknown ones, then builds the request after endObject.
 * toJson always emits exactly the draleLorId key.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@SuppressWarnings("all")
class FetchDraleLorQuestionsRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchDraleLorQuestionsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("draleLorId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "draleLorId")

  override fun toString(): String = "GeneratedJsonAdapter(FetchDraleLorQuestionsRequest)"

  /**
   * draleLorId is required: an explicit null throws unexpectedNull, an absent key throws
   * missingProperty after the object is closed.
   */
  override fun fromJson(reader: JsonReader): FetchDraleLorQuestionsRequest {
    reader.beginObject()

    var draleLorId: String? = null

    while (reader.hasNext()) {
      // selectName gives 0 for draleLorId and -1 for any other key. A -1 match does not consume
      // the name, so skipName must run before skipValue to keep the reader in step.
      when (reader.selectName(this.options)) {
        0 -> {
          draleLorId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("draleLorId", "draleLorId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    // If draleLorId appears twice, the value read last is the one kept.
    reader.endObject()
    return FetchDraleLorQuestionsRequest(
        draleLorId = draleLorId ?: throw Util.missingProperty("draleLorId", "draleLorId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchDraleLorQuestionsRequest?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("draleLorId")
    stringAdapter.toJson(writer, value.draleLorId)
    writer.endObject()
  }
}
