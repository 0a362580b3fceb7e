/*
 * Converts SubjectWithLevels to and from a JSON object with a required subjectName string and a
 * required levels array of integers. Both fields must appear and be non-null. Unknown names are
 * skipped, and the object is built once the closing brace has been read.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [SubjectWithLevels].
 */
class SubjectWithLevelsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubjectWithLevels>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("subjectName", "levels")

  private val subjectNameAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "subjectName")
  /**
   * The type is requested as java.util.List of Integer because Kotlin's List<Int> holds boxed
   * values. Moshi picks its collection adapter from this parameterized type.
   */
  private val levelsAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      Integer::class.java), emptySet(), "levels")

  override fun fromJson(reader: JsonReader): SubjectWithLevels {
    var subjectName: String? = null
    var levels: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          subjectName = this.subjectNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subjectName", "subjectName", reader)
        }
        1 -> {
          // An explicit null array throws here. An empty array is accepted and yields an empty
          // list.
          levels = this.levelsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("levels", "levels", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubjectWithLevels(
        subjectName = subjectName ?: throw Util.missingProperty("subjectName", "subjectName", reader),
        levels = levels ?: throw Util.missingProperty("levels", "levels", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SubjectWithLevels?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subjectName")
    this.subjectNameAdapter.toJson(writer, value_.subjectName)
    writer.name("levels")
    this.levelsAdapter.toJson(writer, value_.levels)
    writer.endObject()
  }

  override fun toString(): String {
    // 39 is the output length: 21 for the prefix and its parenthesis, plus 18 for the type name
    // and the closing parenthesis.
    return (23 + 16).let { sb ->
      StringBuilder(sb).apply {
        append("GeneratedJsonAdapter(SubjectWithLevels").append(')')
      }.toString()
    }
  }
}
