/*
 * Maps LoginWithPasswordRequest to and from a JSON object whose keys are username and password.
 * The Kotlin property email is bound to the username key in both directions. Both values are
 * required non-null strings, and unknown keys are skipped.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LoginWithPasswordRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginWithPasswordRequest>() {
  /**
   * Index 0 is username, which fromJson stores in email, and index 1 is password.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("username", "password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("LoginWithPasswordRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): LoginWithPasswordRequest {
    var email: String? = null
    var password: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The error call receives both the property name email and the JSON name username, so a
        // null username is reported under both names.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "username",
            reader)
        1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body such as {"password":"x"} throws here as missing username, after the whole object has
    // been read.
    return LoginWithPasswordRequest(
      email = email ?: throw Util.missingProperty("email", "username", reader),
      password = password ?: throw Util.missingProperty("password", "password", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: LoginWithPasswordRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Written as username to match what fromJson reads, so a round trip keeps the value.
    writer.name("username")
    stringAdapter.toJson(writer, value.email)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.endObject()
  }
}
