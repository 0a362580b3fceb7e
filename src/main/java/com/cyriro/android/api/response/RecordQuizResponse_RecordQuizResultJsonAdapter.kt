/*
 * Maps the inner result object of a recorded quiz. fromJson walks the keys in any order, stores
 * each decoded value in a local and skips unknown keys. Only after endObject does it check that
 * the quiz and the metrics list were present; levelUpProgress alone may be null or missing. toJson
 * always names all three keys, in a fixed order.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.api.common.Quiz
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecordQuizResponse_RecordQuizResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<RecordQuizResponse.RecordQuizResult>() {
  /**
   * This order fixes the indices used below: 0 is quiz, 1 is globalMetrics and 2 is
   * levelUpProgress.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("quiz", "globalMetrics",
      "levelUpProgress")

  private val quizAdapter: JsonAdapter<Quiz> = moshi.adapter(Quiz::class.java, emptySet(), "quiz")

  /**
   * The adapter is built for the parameterized type so that each element is decoded as a
   * GlobalQuestionMetric.
   */
  private val globalQuestionMetricsAdapter: JsonAdapter<List<GlobalQuestionMetric>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GlobalQuestionMetric::class.java),
      emptySet(), "globalQuestionMetrics")

  /**
   * The type is declared nullable so a JSON null can be assigned without a check.
   */
  private val levelUpProgressAdapter: JsonAdapter<List<LevelUpProgress>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LevelUpProgress::class.java),
      emptySet(), "levelUpProgress")

  override fun fromJson(reader: JsonReader): RecordQuizResponse.RecordQuizResult {
    var quiz: Quiz? = null
    var globalQuestionMetrics: List<GlobalQuestionMetric>? = null
    var levelUpProgress: List<LevelUpProgress>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          quiz = quizAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quiz", "quiz", reader)
        }
        1 -> {
          // Error messages name the Kotlin property first and the JSON key second, and here the
          // two differ.
          globalQuestionMetrics = globalQuestionMetricsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("globalQuestionMetrics", "globalMetrics", reader)
        }
        // There is no null check here: a JSON null and an absent key both leave levelUpProgress
        // null.
        2 -> levelUpProgress = levelUpProgressAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"quiz":{...},"levelUpProgress":null} fails because globalQuestionMetrics is
    // missing, not because the list is null.
    return RecordQuizResponse.RecordQuizResult(
        quiz = quiz ?: throw Util.missingProperty("quiz", "quiz", reader),
        globalQuestionMetrics = globalQuestionMetrics ?: throw
            Util.missingProperty("globalQuestionMetrics", "globalMetrics", reader),
        levelUpProgress = levelUpProgress
    )
  }

  override fun toJson(writer: JsonWriter, value: RecordQuizResponse.RecordQuizResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("quiz")
    quizAdapter.toJson(writer, value.quiz)
    writer.name("globalMetrics")
    globalQuestionMetricsAdapter.toJson(writer, value.globalQuestionMetrics)
    writer.name("levelUpProgress")
    levelUpProgressAdapter.toJson(writer, value.levelUpProgress)
    writer.endObject()
  }

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("RecordQuizResponse.RecordQuizResult").append(')')
    }
}
