/*
 * Converts ReferralInfo to and from a JSON object with two required fields, redeemedUsersCount and
 * code. fromJson gathers fields in any order into nullable locals and skips unknown names. It
 * builds the object only after the closing brace, so an absent field fails there while an explicit
 * null fails at once.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ReferralInfo].
 */
class ReferralInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ReferralInfo>() {
  /**
   * selectName returns this list's index of the matched name (0 or 1), or -1 for any other name,
   * so the order here must match the when branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("redeemedUsersCount", "code")

  private val redeemedUsersCountAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "redeemedUsersCount")
  private val codeAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "code")

  override fun fromJson(reader: JsonReader): ReferralInfo {
    var redeemedUsersCount: Int? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> redeemedUsersCount = this.redeemedUsersCountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redeemedUsersCount", "redeemedUsersCount", reader)
        1 -> code = this.codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the later value has replaced the earlier one by this point.
    return ReferralInfo(
        redeemedUsersCount = redeemedUsersCount ?: throw Util.missingProperty("redeemedUsersCount", "redeemedUsersCount", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReferralInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("redeemedUsersCount")
    this.redeemedUsersCountAdapter.toJson(writer, value_.redeemedUsersCount)
    writer.name("code")
    this.codeAdapter.toJson(writer, value_.code)
    writer.endObject()
  }

  override fun toString(): String {
    // 34 is the exact length of the result: 21 characters for the prefix and its parenthesis, plus
    // 13 for the type name and the closing parenthesis. It is used as the builder's initial
    // capacity.
    return (21 + 13).let { sb ->
      StringBuilder(sb).apply {
        append("GeneratedJsonAdapter(ReferralInfo").append(')')
      }.toString()
    }
  }
}
