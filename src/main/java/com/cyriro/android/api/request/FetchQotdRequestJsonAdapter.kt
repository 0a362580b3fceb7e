/*
 * Maps FetchQotdRequest to and from JSON with Moshi while keeping the Kotlin default for count.
 * fromJson gathers values into locals and records in mask0 whether count arrived. If it did, the
 * ordinary constructor runs. Otherwise the Kotlin defaults constructor is found by reflection,
 * cached in constructorRef and called with the mask, so count becomes 10. toJson always writes all
 * four keys, count included.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@SuppressWarnings("all")
class FetchQotdRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FetchQotdRequest>() {
  @Volatile
  private var constructorRef: Constructor<FetchQotdRequest>? = null

  private val options: JsonReader.Options =
      JsonReader.Options.of("examGuid", "version", "daysSinceEpoch", "count")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "examGuid")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "daysSinceEpoch")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "count")

  override fun toString(): String = "GeneratedJsonAdapter(FetchQotdRequest)"

  override fun fromJson(reader: JsonReader): FetchQotdRequest {
    // Starts at 0 as a placeholder. On the defaults path the constructor ignores it because bit 3
    // of the mask is still set.
    var count: Int? = 0
    reader.beginObject()

    var daysSinceEpoch: Long? = null
    var examGuid: String? = null
    var version: String? = null
    // Bit 3 cleared once "count" was read; otherwise the constructor default is used.
    var mask0 = -1

    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          examGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("examGuid",
              "examGuid", reader)
        }
        1 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
        2 -> {
          daysSinceEpoch = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "daysSinceEpoch", "daysSinceEpoch", reader)
        }
        3 -> {
          count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
              reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // Worked case: after count is read, mask0 is -1 with bit 3 cleared, which equals (1 shl
    // 3).inv(), or -9, so the plain constructor is used. If count is absent, mask0 stays -1 and
    // the else branch runs.
    if (mask0 == (1 shl 3).inv()) {
      return FetchQotdRequest(
          examGuid = examGuid ?: throw Util.missingProperty("examGuid", "examGuid", reader),
          version = version ?: throw Util.missingProperty("version", "version", reader),
          daysSinceEpoch = daysSinceEpoch ?: throw Util.missingProperty("daysSinceEpoch",
              "daysSinceEpoch", reader),
          count = count as Int
      )
    } else {
      // Parameters are the four fields, then the int mask and the DefaultConstructorMarker that
      // Kotlin appends to the defaults constructor. null is passed for the marker.
      val localConstructor: Constructor<FetchQotdRequest> = this.constructorRef
          ?: FetchQotdRequest::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      return localConstructor.newInstance(
          examGuid ?: throw Util.missingProperty("examGuid", "examGuid", reader),
          version ?: throw Util.missingProperty("version", "version", reader),
          daysSinceEpoch ?: throw Util.missingProperty("daysSinceEpoch", "daysSinceEpoch", reader),
          count,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: FetchQotdRequest?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("examGuid")
    stringAdapter.toJson(writer, value.examGuid)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("daysSinceEpoch")
    longAdapter.toJson(writer, value.daysSinceEpoch)
    writer.name("count")
    intAdapter.toJson(writer, value.count)
    writer.endObject()
  }
}
