/*
 * Reads and writes ParsePointer as a JSON object with "__type", "className" and "objectId", using
 * one String adapter for all three values. fromJson collects the keys in any order and throws on
 * an explicit null or on a missing className or objectId. It calls the direct constructor when
 * "__type" appeared, and otherwise a cached reflective defaults constructor, so the class default
 * fills type. toJson writes all three keys every time.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ParsePointerJsonAdapter(moshi: Moshi) : JsonAdapter<ParsePointer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("__type", "className",
      "objectId")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  @Volatile
  private var constructorRef: Constructor<ParsePointer>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"ParsePointer"})"

  override fun fromJson(reader: JsonReader): ParsePointer {
    var type: String? = null
    var className: String? = null
    var objectId: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // type
          type = typeAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "__type", reader)
          }
          // type is parameter 0, so only bit 0 is cleared: -1 and 0xfffffffe gives 0xfffffffe, the
          // value tested after the loop.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // className
          className = typeAdapter.fromJson(reader)
          if (className == null) {
            throw Util.unexpectedNull("className", "className", reader)
          }
        }
        2 -> {
          // objectId
          objectId = typeAdapter.fromJson(reader)
          if (objectId == null) {
            throw Util.unexpectedNull("objectId", "objectId", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"className":"Org","objectId":"a1"} leaves mask0 at -1, so the else branch runs and
    // type takes the declared default "Pointer".
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      ParsePointer(
        className = className ?: throw Util.missingProperty("className", "className", reader),
        objectId = objectId ?: throw Util.missingProperty("objectId", "objectId", reader),
        type = type as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ParsePointer> = this.constructorRef ?:
          ParsePointer::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
        type,
        className ?: throw Util.missingProperty("className", "className", reader),
        objectId ?: throw Util.missingProperty("objectId", "objectId", reader),
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ParsePointer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("className")
    typeAdapter.toJson(writer, value_.className)
    writer.name("objectId")
    typeAdapter.toJson(writer, value_.objectId)
    writer.endObject()
  }
}
