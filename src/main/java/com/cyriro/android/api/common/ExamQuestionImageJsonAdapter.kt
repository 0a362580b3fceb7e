/*
 * Converts ExamQuestionImage objects to and from JSON through Moshi. fromJson reads the object's
 * names once and matches each against the options table by index. It keeps each value in a
 * nullable local, skips unknown names together with their values, and builds the object only after
 * the object closes. url and altText are required and non-null, while longAltText may be null or
 * absent. toJson writes all three names in a fixed order.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExamQuestionImageJsonAdapter(moshi: Moshi) : JsonAdapter<ExamQuestionImage>() {
  /**
   * The index of each name here is the branch number in fromJson's when: 0 url, 1 altText, 2
   * longAltText. Reordering one without the other would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "altText",
      "longAltText")

  private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val longAltTextAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "longAltText")

  override fun toString(): String = "GeneratedJsonAdapter(ExamQuestionImage)"

  override fun fromJson(reader: JsonReader): ExamQuestionImage {
    var url: String? = null
    var altText: String? = null
    var longAltText: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        // altText reuses urlAdapter because both are plain Strings, and a JSON null here throws
        // instead of being kept.
        1 -> altText = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("altText",
            "altText", reader)
        // longAltText stays null whether the JSON gives null or leaves the name out.
        2 -> longAltText = longAltTextAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The required-field checks run after endObject, so a missing url or altText is reported only
    // once the whole object has been consumed.
    reader.endObject()
    return ExamQuestionImage(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        altText = altText ?: throw Util.missingProperty("altText", "altText", reader),
        longAltText = longAltText
    )
  }

  override fun toJson(writer: JsonWriter, value_: ExamQuestionImage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    urlAdapter.toJson(writer, value_.url)
    writer.name("altText")
    urlAdapter.toJson(writer, value_.altText)
    writer.name("longAltText")
    longAltTextAdapter.toJson(writer, value_.longAltText)
    writer.endObject()
  }
}
