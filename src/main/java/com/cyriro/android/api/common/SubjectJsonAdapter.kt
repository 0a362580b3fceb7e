/*
 * Reads and writes Subject as a JSON object with required objectId and name strings and an
 * optional isArchived boolean. fromJson gathers fields in any order and tracks in mask0 whether
 * isArchived appeared. Both branches check the two required strings. The object is built directly
 * when isArchived was read, and otherwise through the cached default-argument constructor so the
 * declared default applies.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [Subject].
 */
class SubjectJsonAdapter(moshi: Moshi) : JsonAdapter<Subject>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("objectId", "name", "isArchived")

  /**
   * One String adapter serves both objectId and name.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "objectId")
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isArchived")

  @Volatile
  private var constructorRef: Constructor<Subject>? = null

  override fun fromJson(reader: JsonReader): Subject {
    var objectId: String? = null
    var name: String? = null
    // The false here only gives the local a starting value. Whether the field was read is tracked
    // by mask0, not by this value.
    var isArchived: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit null fails here, while an absent key fails after the loop with
          // missingProperty.
          objectId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectId", "objectId", reader)
        }
        1 -> {
          name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        2 -> {
          isArchived = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isArchived", "isArchived", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // (1 shl 2).inv() is -5, which has every bit set except bit 2, isArchived's parameter
    // position. When isArchived is present, mask0 becomes -5 and the direct call runs; the !!
    // cannot fail there because a null was already rejected. When it is absent, mask0 stays -1 and
    // the reflective path leaves bit 2 set, so the default is used.
    return if (mask0 == (1 shl 2).inv()) {
      // All parameters with defaults are set, invoke the constructor directly
      Subject(
          objectId = objectId ?: throw Util.missingProperty("objectId", "objectId", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          isArchived = isArchived!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor: Constructor<Subject> = this.constructorRef ?:
          Subject::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The missingProperty checks run before newInstance, so a missing required string fails the
      // same way in both branches.
      constructor.newInstance(objectId ?: throw Util.missingProperty("objectId", "objectId", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          isArchived,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Subject?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("objectId")
    this.stringAdapter.toJson(writer, value_.objectId)
    writer.name("name")
    this.stringAdapter.toJson(writer, value_.name)
    writer.name("isArchived")
    this.booleanAdapter.toJson(writer, value_.isArchived)
    writer.endObject()
  }

  override fun toString(): String {
    return (16 + 13).let { sb ->
      StringBuilder(sb).apply {
        append("GeneratedJsonAdapter(Subject").append(')')
      }.toString()
    }
  }
}
