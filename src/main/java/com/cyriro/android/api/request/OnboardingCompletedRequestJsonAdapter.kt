/*
 * Converts OnboardingCompletedRequest to and from JSON with five string keys, none of which may be
 * JSON null. fromJson uses a bit mask to track which of the three defaulted keys appeared. If all
 * three appeared, it calls the normal constructor. Otherwise it builds the object through the
 * reflective defaults constructor cached in constructorRef, so absent keys take their Kotlin
 * defaults. The two required keys are checked for presence on both paths, and toJson always writes
 * all five keys, defaults included.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OnboardingCompletedRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OnboardingCompletedRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("onboardingResult",
      "firstExamGuid", "firstBundleId", "signedUpOn", "mobileAppId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "onboardingResult")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("OnboardingCompletedRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): OnboardingCompletedRequest {
    var onboardingResult: String? = null
    var firstExamGuid: String? = null
    var firstBundleId: String? = null
    var signedUpOn: String? = null
    var mobileAppId: String? = null
    // Bits 2, 3 and 4 stand for firstBundleId, signedUpOn and mobileAppId. Bits 0 and 1 always
    // stay set because the required keys have no defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // onboardingResult
          onboardingResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "onboardingResult", "onboardingResult", reader)
        }
        1 -> {
          // firstExamGuid
          firstExamGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstExamGuid",
              "firstExamGuid", reader)
        }
        2 -> {
          // firstBundleId
          firstBundleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstBundleId",
              "firstBundleId", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // signedUpOn
          signedUpOn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signedUpOn",
              "signedUpOn", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // mobileAppId
          mobileAppId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileAppId",
              "mobileAppId", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 is -1 with bits 2, 3 and 4 (0x1c) cleared, meaning all three defaulted keys were
    // read. For example, a body carrying only firstBundleId of the three leaves 0xfffffffb and
    // takes the else branch.
    if (mask0 == 0xffffffe3.toInt()) {
      return OnboardingCompletedRequest(
        onboardingResult = onboardingResult ?: throw Util.missingProperty("onboardingResult",
            "onboardingResult", reader),
        firstExamGuid = firstExamGuid ?: throw Util.missingProperty("firstExamGuid", "firstExamGuid",
            reader),
        firstBundleId = firstBundleId as String,
        signedUpOn = signedUpOn as String,
        mobileAppId = mobileAppId as String,
      )
    } else {
      // The extra Int carries the mask, and the marker parameter is passed as null. Each bit still
      // set tells the constructor to use that parameter's default.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OnboardingCompletedRequest> = this.constructorRef ?:
          OnboardingCompletedRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Required keys are still checked here, so a missing onboardingResult throws before the
      // constructor runs.
      return localConstructor.newInstance(
        onboardingResult ?: throw Util.missingProperty("onboardingResult", "onboardingResult",
            reader),
        firstExamGuid ?: throw Util.missingProperty("firstExamGuid", "firstExamGuid", reader),
        firstBundleId,
        signedUpOn,
        mobileAppId,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: OnboardingCompletedRequest?) {
    // Null values are refused, so wrap the adapter with nullSafe() to write them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("onboardingResult")
    stringAdapter.toJson(writer, value.onboardingResult)
    writer.name("firstExamGuid")
    stringAdapter.toJson(writer, value.firstExamGuid)
    writer.name("firstBundleId")
    stringAdapter.toJson(writer, value.firstBundleId)
    writer.name("signedUpOn")
    stringAdapter.toJson(writer, value.signedUpOn)
    writer.name("mobileAppId")
    stringAdapter.toJson(writer, value.mobileAppId)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<OnboardingCompletedRequest>? = null
}
