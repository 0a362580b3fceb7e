/*
 * Converts Choice to and from a JSON object with the keys id, text and isCorrect. Every field is
 * required: a JSON null throws while the key is being read, and an absent key throws once the
 * object closes. Writing emits only these three keys, so the derived plainText is never serialised
 * and is rebuilt from text on each read.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChoiceJsonAdapter(moshi: Moshi) : JsonAdapter<Choice>() {

  private val options = JsonReader.Options.of(
    "id",
    "text",
    "isCorrect"
  )

  /**
   * This one String adapter reads and writes both id and text.
   */
  private val stringAdapter = moshi.adapter<String>(
    String::class.java,
    emptySet(),
    "id"
  )

  private val booleanAdapter = moshi.adapter<Boolean>(
    Boolean::class.javaPrimitiveType,
    emptySet(),
    "isCorrect"
  )

  override fun fromJson(reader: JsonReader): Choice {
    reader.beginObject()
    var id: String? = null
    var text: String? = null
    var isCorrect: Boolean? = null

    // Keys may come in any order; a repeated key keeps its last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> text = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("text", "text", reader)
        2 -> isCorrect = booleanAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("isCorrect", "isCorrect", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys and their values are consumed and dropped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Building the Choice also computes plainText from the text just read.
    return Choice(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      text = text ?: throw Util.missingProperty("text", "text", reader),
      isCorrect = isCorrect ?: throw Util.missingProperty("isCorrect", "isCorrect", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Choice?): Unit {
    // Writing a null Choice throws; wrap the adapter with nullSafe to allow null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("isCorrect")
    booleanAdapter.toJson(writer, value.isCorrect)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Choice)"
}
