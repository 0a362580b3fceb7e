/*
 * Converts Answer to and from a JSON object with the keys isCorrect, selectedChoices and
 * questionSerial, passing each value to a Moshi adapter for its type. Reading collects the fields
 * into nullable locals, in any key order, and builds the Answer only after the object closes.
 * Writing always emits all three keys in a fixed order.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AnswerJsonAdapter(moshi: Moshi) : JsonAdapter<Answer>() {

  /**
   * The position of each name here is the index that selectName returns, so 0, 1 and 2 in fromJson
   * must stay in this order.
   */
  private val options = JsonReader.Options.of(
    "isCorrect",
    "selectedChoices",
    "questionSerial"
  )

  private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "isCorrect")

  /**
   * The JSON array becomes a Set, so a duplicate string collapses: ["a","a"] reads as a set of one
   * element.
   */
  private val setOfStringAdapter = moshi.adapter<Set<String>>(
    Types.newParameterizedType(Set::class.java, String::class.java),
    emptySet(),
    "selectedChoices"
  )

  private val stringAdapter = moshi.adapter<String>(
    String::class.java,
    emptySet(),
    "questionSerial"
  )

  override fun fromJson(reader: JsonReader): Answer {
    reader.beginObject()
    var isCorrect: Boolean? = null
    var selectedChoices: Set<String>? = null
    var questionSerial: String? = null

    // If a key appears twice, the later value overwrites the earlier one, because each branch
    // simply reassigns its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a field throws at once, while an absent field is reported only
        // after the loop, by missingProperty.
        0 -> isCorrect = booleanAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("isCorrect", "isCorrect", reader)
        1 -> selectedChoices = setOfStringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("selectedChoices", "selectedChoices", reader)
        2 -> questionSerial = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("questionSerial", "questionSerial", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys outside the options list are consumed and ignored, so extra server fields do not
          // break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each local still null here means its key never appeared, for example {"isCorrect":true}
    // fails on selectedChoices.
    return Answer(
      isCorrect = isCorrect ?: throw Util.missingProperty("isCorrect", "isCorrect", reader),
      selectedChoices = selectedChoices
        ?: throw Util.missingProperty("selectedChoices", "selectedChoices", reader),
      questionSerial = questionSerial
        ?: throw Util.missingProperty("questionSerial", "questionSerial", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Answer?): Unit {
    // A null Answer is rejected rather than written as JSON null; only a nullSafe wrapper around
    // this adapter can write null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isCorrect")
    booleanAdapter.toJson(writer, value.isCorrect)
    writer.name("selectedChoices")
    setOfStringAdapter.toJson(writer, value.selectedChoices)
    writer.name("questionSerial")
    stringAdapter.toJson(writer, value.questionSerial)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Answer)"
}
