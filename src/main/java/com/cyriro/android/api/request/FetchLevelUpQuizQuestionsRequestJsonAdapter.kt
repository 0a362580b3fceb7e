/*
 * Maps FetchLevelUpQuizQuestionsRequest to and from a four-key JSON object. fromJson collects each
 * value into a nullable local as keys appear, in any order. After endObject it requires all four
 * values and constructs the request. toJson writes the keys in declaration order. The three string
 * fields share stringAdapter, while level uses a primitive-int adapter.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@SuppressWarnings("all")
class FetchLevelUpQuizQuestionsRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchLevelUpQuizQuestionsRequest>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("examGuid", "majorVersion", "level", "subjectName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "examGuid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "level")

  override fun toString(): String = "GeneratedJsonAdapter(FetchLevelUpQuizQuestionsRequest)"

  override fun fromJson(reader: JsonReader): FetchLevelUpQuizQuestionsRequest {
    reader.beginObject()

    var examGuid: String? = null
    var majorVersion: String? = null
    // Nullable so a missing key can be told apart from a real 0. For input with level 0, level
    // becomes 0 and still passes the missingProperty check.
    var level: Int? = null
    var subjectName: String? = null

    while (reader.hasNext()) {
      // Indexes follow the options table: 0 is examGuid, 1 is majorVersion, 2 is level and 3 is
      // subjectName.
      when (reader.selectName(this.options)) {
        0 -> {
          examGuid = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("examGuid", "examGuid", reader)
        }
        1 -> {
          majorVersion = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("majorVersion", "majorVersion", reader)
        }
        2 -> {
          level = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("level", "level", reader)
        }
        3 -> {
          subjectName = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("subjectName", "subjectName", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // Checks run in argument order. When several keys are missing, the error names the first
    // absent one of examGuid, majorVersion, level and subjectName.
    return FetchLevelUpQuizQuestionsRequest(
        examGuid = examGuid ?: throw Util.missingProperty("examGuid", "examGuid", reader),
        majorVersion = majorVersion ?: throw Util.missingProperty("majorVersion", "majorVersion",
            reader),
        level = level ?: throw Util.missingProperty("level", "level", reader),
        subjectName = subjectName ?: throw Util.missingProperty("subjectName", "subjectName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchLevelUpQuizQuestionsRequest?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("examGuid")
    stringAdapter.toJson(writer, value.examGuid)
    writer.name("majorVersion")
    stringAdapter.toJson(writer, value.majorVersion)
    writer.name("level")
    // level is written as a JSON number, not a string.
    intAdapter.toJson(writer, value.level)
    writer.name("subjectName")
    stringAdapter.toJson(writer, value.subjectName)
    writer.endObject()
  }
}
