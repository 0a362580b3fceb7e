/*
 * Converts SubscribeWithGoogleReceiptResponse to and from an object with one required "result"
 * key. The Subscription's own fields are left to the adapter Moshi provides for that type. Parsing
 * accepts extra keys and any key order but throws if the result is null or absent.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.Subscription
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscribeWithGoogleReceiptResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscribeWithGoogleReceiptResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  /**
   * The adapter is looked up once, at construction, and reused for every read and write.
   */
  private val resultAdapter: JsonAdapter<Subscription> = moshi.adapter(Subscription::class.java,
      emptySet(), "result")

  override fun fromJson(reader: JsonReader): SubscribeWithGoogleReceiptResponse {
    var result: Subscription? = null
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
    // For example, {"other":1} skips "other" and then throws a missing-property error for result.
    return SubscribeWithGoogleReceiptResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SubscribeWithGoogleReceiptResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  /**
   * 56 is 21 for the prefix, 34 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("SubscribeWithGoogleReceiptResponse").append(')')
    }
}
