/*
 * Converts IsLevelUpEnabledRequest to and from a JSON object with the keys examGuid and bundleId,
 * both of which may be JSON null. fromJson reads keys in any order, skips unknown ones, and
 * records in a bit mask which keys appeared. When both keys appeared, it calls the constructor
 * directly. Otherwise it uses the defaults-aware constructor, found by reflection and cached in
 * constructorRef. toJson always writes both keys, nulls included.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see IsLevelUpEnabledRequest
 */
public class IsLevelUpEnabledRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IsLevelUpEnabledRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("examGuid", "bundleId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "examGuid")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("IsLevelUpEnabledRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): IsLevelUpEnabledRequest {
    var examGuid: String? = null
    var bundleId: String? = null
    // Bit 0 stands for examGuid and bit 1 for bundleId, and each bit stays 1 until its key is
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // examGuid
          examGuid = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // bundleId
          bundleId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both cleared, so every parameter got a value from JSON.
    // For example, {"examGuid":"a"} leaves the mask at 0xfffffffe and goes to the else branch.
    if (mask0 == 0xfffffffc.toInt()) {
      return IsLevelUpEnabledRequest(
        examGuid = examGuid,
        bundleId = bundleId,
      )
    } else {
      // Kotlin's synthetic constructor takes the two values, the mask and a marker. Each bit still
      // set makes it use that parameter's default, which is null here.
      val localConstructor: Constructor<IsLevelUpEnabledRequest> = this.constructorRef ?:
          IsLevelUpEnabledRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        examGuid,
        bundleId,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: IsLevelUpEnabledRequest?) {
    // Null values are refused here, so callers that need null must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("examGuid")
    stringAdapter.toJson(writer, value.examGuid)
    writer.name("bundleId")
    stringAdapter.toJson(writer, value.bundleId)
    writer.endObject()
  }

  @Volatile
  private var constructorRef:
      Constructor<IsLevelUpEnabledRequest>? = null
}
