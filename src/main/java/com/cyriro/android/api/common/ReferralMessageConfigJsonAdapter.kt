/*
 * Reads and writes ReferralMessageConfig as a JSON object with two optional fields, which share
 * one nullable MessageConfigOptions adapter. fromJson records in a bitmask which fields appeared.
 * When a field is absent, it calls the default-argument constructor through reflection so that the
 * declared default fills the gap. That constructor is looked up once and kept in constructorRef.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [ReferralMessageConfig].
 */
class ReferralMessageConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReferralMessageConfig>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("quizResults", "tenDayStreak")

  private val nullableMessageConfigOptionsAdapter:
      JsonAdapter<MessageConfigOptions?> =
      moshi.adapter(MessageConfigOptions::class.java, emptySet(), "quizResults")

  /**
   * Set on the first reflective call and reused afterwards. It is volatile so other threads see
   * the stored reference, though concurrent first calls may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ReferralMessageConfig>? = null

  override fun fromJson(reader: JsonReader): ReferralMessageConfig {
    // Starts with every bit set. Bit 0 stands for quizResults and bit 1 for tenDayStreak, and a
    // set bit means the field was absent and its default is wanted. An explicit JSON null still
    // clears the bit.
    var mask0 = -1
    var quizResults: MessageConfigOptions? = null
    var tenDayStreak: MessageConfigOptions? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          quizResults = this.nullableMessageConfigOptionsAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          tenDayStreak = this.nullableMessageConfigOptionsAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has only the two low bits cleared, so both fields were seen. For example, if only
    // quizResults is present, mask0 is -2 with bit 1 still set. The else branch then runs and
    // tenDayStreak takes its default.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ReferralMessageConfig(
          quizResults = quizResults,
          tenDayStreak = tenDayStreak)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor: Constructor<ReferralMessageConfig> = this.constructorRef ?:
          ReferralMessageConfig::class.java.getDeclaredConstructor(
          MessageConfigOptions::class.java,
          MessageConfigOptions::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      constructor.newInstance(
          quizResults,
          tenDayStreak,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ReferralMessageConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("quizResults")
    this.nullableMessageConfigOptionsAdapter.toJson(writer, value_.quizResults)
    writer.name("tenDayStreak")
    this.nullableMessageConfigOptionsAdapter.toJson(writer, value_.tenDayStreak)
    writer.endObject()
  }

  override fun toString(): String {
    return (19 + 24).let { sb ->
      StringBuilder(sb).apply {
        append("GeneratedJsonAdapter(ReferralMessageConfig").append(')')
      }.toString()
    }
  }
}
