/*
 * Converts between JSON objects and CreateUserRequest using Moshi's streaming reader and writer.
 * fromJson walks the object's keys once and stores each matched value in a local. It builds the
 * request only after the object is closed. toJson writes the same three keys back in a fixed
 * order. Both directions share the single String adapter obtained at construction.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@SuppressWarnings("all")
class CreateUserRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateUserRequest>() {
  /**
   * Key order here sets the indexes 0, 1 and 2 that selectName returns to fromJson's branches, so
   * reordering one without the other swaps fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("username", "password", "email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "username")

  override fun toString(): String = "GeneratedJsonAdapter(CreateUserRequest)"

  override fun fromJson(reader: JsonReader): CreateUserRequest {
    reader.beginObject()

    var username: String? = null
    var password: String? = null
    var email: String? = null

    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins. An explicit JSON
      // null throws at once instead of being stored.
      when (reader.selectName(this.options)) {
        0 -> {
          username = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("username", "username", reader)
        }
        1 -> {
          password = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("password", "password", reader)
        }
        2 -> {
          email = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("email", "email", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    return CreateUserRequest(
        username = username ?: throw Util.missingProperty("username", "username", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CreateUserRequest?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.endObject()
  }
}
