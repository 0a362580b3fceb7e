/*
 * Reads and writes GlobalQuestionMetric as JSON through Moshi. fromJson matches each name against
 * the options table, stores values in local variables and skips unknown names with their values.
 * questionSerial must appear and be non-null, while the two counts and choiceStats accept null or
 * absence. The two count fields share one boxed Integer adapter, and toJson emits all four names
 * in a fixed order.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GlobalQuestionMetricJsonAdapter(moshi: Moshi) : JsonAdapter<GlobalQuestionMetric>() {
  /**
   * Positions 0 to 3 are the branch numbers in fromJson's when, so name order and branches must
   * stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("answeredCorrectlyCount",
      "answeredIncorrectlyCount", "questionSerial", "choiceStats")

  /**
   * Uses the boxed Integer type so that a JSON null decodes to null rather than failing; both
   * count fields read and write through it.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "answeredCorrectlyCount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "questionSerial")

  /**
   * Built from Map<String, Integer>, so choiceStats is decoded as a JSON object whose values are
   * integers and whose keys stay strings.
   */
  private val choiceStatsAdapter: JsonAdapter<Map<String, Int>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Int::class.javaObjectType), emptySet(), "choiceStats")

  override fun toString(): String = "GeneratedJsonAdapter(GlobalQuestionMetric)"

  override fun fromJson(reader: JsonReader): GlobalQuestionMetric {
    var answeredCorrectlyCount: Int? = null
    var answeredIncorrectlyCount: Int? = null
    var questionSerial: String? = null
    var choiceStats: Map<String, Int>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null leaves the count null, and if a name appears twice the later value
        // overwrites the earlier one.
        0 -> answeredCorrectlyCount = integerAdapter.fromJson(reader)
        1 -> answeredIncorrectlyCount = integerAdapter.fromJson(reader)
        2 -> questionSerial = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("questionSerial", "questionSerial", reader)
        3 -> choiceStats = choiceStatsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only questionSerial is checked here; the optional fields are passed in as collected and stay
    // null if their names never appeared.
    return GlobalQuestionMetric(
        answeredCorrectlyCount = answeredCorrectlyCount,
        answeredIncorrectlyCount = answeredIncorrectlyCount,
        questionSerial = questionSerial ?: throw Util.missingProperty("questionSerial",
            "questionSerial", reader),
        choiceStats = choiceStats
    )
  }

  override fun toJson(writer: JsonWriter, value_: GlobalQuestionMetric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("answeredCorrectlyCount")
    integerAdapter.toJson(writer, value_.answeredCorrectlyCount)
    writer.name("answeredIncorrectlyCount")
    integerAdapter.toJson(writer, value_.answeredIncorrectlyCount)
    writer.name("questionSerial")
    stringAdapter.toJson(writer, value_.questionSerial)
    writer.name("choiceStats")
    choiceStatsAdapter.toJson(writer, value_.choiceStats)
    writer.endObject()
  }
}
