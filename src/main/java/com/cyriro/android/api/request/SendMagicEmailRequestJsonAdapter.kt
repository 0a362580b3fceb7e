/*
 * Converts SendMagicEmailRequest to and from a JSON object that holds the string keys email and
 * bundleId. fromJson collects each known key's value into a nullable local as it appears and skips
 * unknown keys. It builds the request once the object is closed. toJson emits email, then
 * bundleId.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SendMagicEmailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<com.cyriro.android.api.request.SendMagicEmailRequest>() {
  // Selector for the known JSON keys, indexed in declaration order.
  private val options: JsonReader.Options = JsonReader.Options.of("email", "bundleId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): com.cyriro.android.api.request.SendMagicEmailRequest {
    reader.beginObject()
    var email: String? = null
    var bundleId: String? = null
    while (reader.hasNext()) {
      // Keys may arrive in any order, because the options index, not the key's position, decides
      // which local is set; {"bundleId":"b","email":"e"} still fills both fields.
      when (reader.selectName(options)) {
        0 -> {
          email = stringAdapter.fromJson(reader)
              ?: throw com.squareup.moshi.internal.Util.unexpectedNull("email", "email", reader)
        }
        1 -> {
          bundleId = stringAdapter.fromJson(reader)
              ?: throw com.squareup.moshi.internal.Util.unexpectedNull("bundleId", "bundleId", reader)
        }
        -1 -> {
          // Unknown key: skip its name and value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are required: if either key never appeared, missingProperty throws instead of
    // returning a partial request.
    return SendMagicEmailRequest(
      email = email ?: throw com.squareup.moshi.internal.Util.missingProperty("email", "email", reader),
      bundleId = bundleId ?: throw com.squareup.moshi.internal.Util.missingProperty("bundleId", "bundleId", reader)
    )
  }

  @Suppress("UNCHECKED_CAST")
  override fun toJson(writer: JsonWriter, value_: com.cyriro.android.api.request.SendMagicEmailRequest?) {
    // A null request throws rather than being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("bundleId")
    stringAdapter.toJson(writer, value_.bundleId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SendMagicEmailRequest)"
}
