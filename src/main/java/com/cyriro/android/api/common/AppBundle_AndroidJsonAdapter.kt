/*
 * Converts AppBundle.Android to and from a JSON object with the keys currentVersion, minVersion,
 * appStoreId and appStoreURI. Reading stores each value in a nullable local and, after the object
 * closes, requires the first three while passing appStoreUri through as it is. Writing emits the
 * four keys in the same fixed order, with the upper-case "appStoreURI" spelling that reading
 * expects, so output read back in gives an equal object.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppBundle_AndroidJsonAdapter(moshi: Moshi) : JsonAdapter<AppBundle.Android>() {

  private val options = JsonReader.Options.of(
    "currentVersion",
    "minVersion",
    "appStoreId",
    "appStoreURI"
  )

  /**
   * One String adapter serves both currentVersion and appStoreId; the name "currentVersion" passed
   * here only labels it.
   */
  private val stringAdapter = moshi.adapter<String>(
    String::class.java,
    emptySet(),
    "currentVersion"
  )

  /**
   * minVersion is read as a primitive int, so the JSON value must be a number that fits in an Int.
   */
  private val intAdapter = moshi.adapter<Int>(
    Int::class.javaPrimitiveType,
    emptySet(),
    "minVersion"
  )

  /**
   * A separate String adapter for the optional URI; its result is stored without a null check.
   */
  private val appStoreUriAdapter = moshi.adapter<String>(
    String::class.java,
    emptySet(),
    "appStoreUri"
  )

  override fun fromJson(reader: JsonReader): AppBundle.Android {
    reader.beginObject()
    var currentVersion: String? = null
    var minVersion: Int? = null
    var appStoreId: String? = null
    var appStoreUri: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currentVersion = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("currentVersion", "currentVersion", reader)
        // A JSON null for minVersion throws here, so a missing version can never silently become
        // 0.
        1 -> minVersion = intAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("minVersion", "minVersion", reader)
        2 -> appStoreId = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("appStoreId", "appStoreId", reader)
        // A JSON null and an absent key both leave appStoreUri null, and neither is an error.
        3 -> appStoreUri = appStoreUriAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped along with their values, so new fields in the payload are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the three required fields are checked; for example
    // {"currentVersion":"2","minVersion":3,"appStoreId":"x"} builds an Android with appStoreUri
    // null.
    return AppBundle.Android(
      currentVersion = currentVersion
        ?: throw Util.missingProperty("currentVersion", "currentVersion", reader),
      minVersion = minVersion
        ?: throw Util.missingProperty("minVersion", "minVersion", reader),
      appStoreId = appStoreId
        ?: throw Util.missingProperty("appStoreId", "appStoreId", reader),
      appStoreUri = appStoreUri
    )
  }

  override fun toJson(writer: JsonWriter, value: AppBundle.Android?): Unit {
    // A null Android value is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentVersion")
    stringAdapter.toJson(writer, value.currentVersion)
    writer.name("minVersion")
    intAdapter.toJson(writer, value.minVersion)
    writer.name("appStoreId")
    stringAdapter.toJson(writer, value.appStoreId)
    writer.name("appStoreURI")
    // When appStoreUri is null the adapter writes a JSON null, and the writer's serializeNulls
    // setting decides whether the key appears in the output at all.
    appStoreUriAdapter.toJson(writer, value.appStoreUri)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AppBundle.Android)"
}
