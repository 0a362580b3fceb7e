/*
 * Converts LevelUpProgress to and from JSON with Moshi. All four fields are required: after
 * skipping unknown names, fromJson throws unexpectedNull on a JSON null and missingProperty when a
 * name never appears. level, score and goal share one Int adapter, and toJson writes the fields in
 * the order of options. percentage and passed are neither read nor written, so their values come
 * only from the constructor.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LevelUpProgressJsonAdapter(moshi: Moshi) : JsonAdapter<LevelUpProgress>() {
  private val options: JsonReader.Options = JsonReader.Options.of("level", "subjectName", "score",
      "goal")

  /**
   * Adapter for primitive Int, shared by level, score and goal; it is looked up once under the
   * name level.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "level")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subjectName")

  override fun toString(): String = "GeneratedJsonAdapter(LevelUpProgress)"

  override fun fromJson(reader: JsonReader): LevelUpProgress {
    var level: Int? = null
    var subjectName: String? = null
    var score: Int? = null
    var goal: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each branch index matches the position of its name in options, and a repeated name
        // overwrites the earlier value.
        0 -> level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level",
            reader)
        1 -> subjectName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("subjectName", "subjectName", reader)
        2 -> score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
            reader)
        3 -> goal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("goal", "goal", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The arguments are checked in order, so when several fields are missing the error names the
    // first missing one in the order level, subjectName, score, goal.
    return LevelUpProgress(
        level = level ?: throw Util.missingProperty("level", "level", reader),
        subjectName = subjectName ?: throw Util.missingProperty("subjectName", "subjectName", reader),
        score = score ?: throw Util.missingProperty("score", "score", reader),
        goal = goal ?: throw Util.missingProperty("goal", "goal", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LevelUpProgress?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("subjectName")
    stringAdapter.toJson(writer, value_.subjectName)
    writer.name("score")
    intAdapter.toJson(writer, value_.score)
    writer.name("goal")
    intAdapter.toJson(writer, value_.goal)
    writer.endObject()
  }
}
