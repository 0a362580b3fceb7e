/*
 * Converts KnowledgeArea to and from JSON with Moshi. fromJson reads each name by its index in
 * options, keeps values in nullable locals and skips unknown names. It then checks that name and
 * count were present before building the object. toJson writes the four fields in the same order
 * as options.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KnowledgeAreaJsonAdapter(moshi: Moshi) : JsonAdapter<KnowledgeArea>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "count", "specialCount",
      "classicCount")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Adapter for primitive int. count is required, so a JSON null or a missing count makes fromJson
   * fail.
   */
  private val countAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "count")

  /**
   * The boxed Integer adapter accepts null, and classicCount reads and writes through this same
   * adapter.
   */
  private val specialCountAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "specialCount")

  override fun toString(): String = "GeneratedJsonAdapter(KnowledgeArea)"

  override fun fromJson(reader: JsonReader): KnowledgeArea {
    var name: String? = null
    var count: Int? = null
    var specialCount: Int? = null
    var classicCount: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> count = countAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
            reader)
        2 -> specialCount = specialCountAdapter.fromJson(reader)
        // classicCount shares the specialCount adapter because both are nullable Ints.
        3 -> classicCount = specialCountAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // name and count throw missingProperty if they were never seen, and the two optional counts
    // stay null when absent.
    return KnowledgeArea(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        count = count ?: throw Util.missingProperty("count", "count", reader),
        specialCount = specialCount,
        classicCount = classicCount
    )
  }

  override fun toJson(writer: JsonWriter, value_: KnowledgeArea?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("count")
    countAdapter.toJson(writer, value_.count)
    writer.name("specialCount")
    specialCountAdapter.toJson(writer, value_.specialCount)
    writer.name("classicCount")
    specialCountAdapter.toJson(writer, value_.classicCount)
    writer.endObject()
  }
}
