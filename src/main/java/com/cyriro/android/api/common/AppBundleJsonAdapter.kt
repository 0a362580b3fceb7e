/*
 * Converts AppBundle to and from a JSON object with the keys name, android and exams. The nested
 * android object and each exams entry are handed to the Moshi adapters for AppBundle.Android and
 * ExamMetadata, so their rules apply inside this one. Reading tolerates any key order and unknown
 * keys, but all three fields must be present and non-null.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AppBundleJsonAdapter(moshi: Moshi) : JsonAdapter<AppBundle>() {

  /**
   * selectName maps "name" to 0, "android" to 1 and "exams" to 2, matching the when branches
   * below.
   */
  private val options = JsonReader.Options.of(
    "name",
    "android",
    "exams"
  )

  private val stringAdapter = moshi.adapter<String>(
    String::class.java,
    emptySet(),
    "name"
  )

  private val androidAdapter = moshi.adapter<AppBundle.Android>(
    AppBundle.Android::class.java,
    emptySet(),
    "android"
  )

  /**
   * The list adapter reads the whole JSON array and calls the ExamMetadata adapter once per
   * element; an empty array gives an empty list.
   */
  private val examsAdapter = moshi.adapter<List<ExamMetadata>>(
    Types.newParameterizedType(List::class.java, ExamMetadata::class.java),
    emptySet(),
    "exams"
  )

  override fun fromJson(reader: JsonReader): AppBundle {
    reader.beginObject()
    var name: String? = null
    var android: AppBundle.Android? = null
    var exams: List<ExamMetadata>? = null

    // Each recognised key fills its local; a repeated key keeps the last value read.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("name", "name", reader)
        // A JSON null for android throws here instead of leaving the local unset, so a null and an
        // absent key fail with different errors.
        1 -> android = androidAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("android", "android", reader)
        2 -> exams = examsAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("exams", "exams", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys and their values, however deeply nested, are skipped whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The Elvis checks run in argument order, so if several fields are missing the error names the
    // first of name, android and exams.
    return AppBundle(
      name = name ?: throw Util.missingProperty("name", "name", reader),
      android = android ?: throw Util.missingProperty("android", "android", reader),
      exams = exams ?: throw Util.missingProperty("exams", "exams", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AppBundle?): Unit {
    // Writing a null AppBundle throws; wrap the adapter with nullSafe to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("android")
    androidAdapter.toJson(writer, value.android)
    writer.name("exams")
    examsAdapter.toJson(writer, value.exams)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AppBundle)"
}
