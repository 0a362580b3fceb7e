/*
 * Converts a Subscription to and from a JSON object. One child adapter per field is looked up from
 * Moshi once, at construction, and reused on every call. fromJson reads keys in any order into
 * local nullable variables and builds the Subscription only after the object closes, so required
 * fields are checked once the whole object has been read. toJson writes all eight keys in a fixed
 * order through the same adapters.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.LocalDateTime

public class SubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<Subscription>() {
  /**
   * selectName returns a key's position in this list, so 0 is objectId and 7 is willAutoRenew;
   * inserting or reordering a name shifts the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "objectId",
      "bundle",
      "examGuid",
      "createdAt",
      "expiresAt",
      "receipt",
      "isTrial",
      "willAutoRenew"
  )

  private val objectIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "objectId")

  /**
   * This adapter handles the JSON key bundle; the name passed here is the property name, not the
   * key.
   */
  private val bundlePointerAdapter: JsonAdapter<ParsePointer?> =
      moshi.adapter<ParsePointer?>(ParsePointer::class.java, emptySet(), "bundlePointer")

  private val examGuidAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "examGuid")

  private val createdAtAdapter: JsonAdapter<LocalDateTime> =
      moshi.adapter<LocalDateTime>(LocalDateTime::class.java, emptySet(), "createdAt")

  private val expiresAtAdapter: JsonAdapter<ParseDate> = moshi.adapter<ParseDate>(ParseDate::class.java, emptySet(),
      "expiresAt")

  private val receiptAdapter: JsonAdapter<Receipt> = moshi.adapter<Receipt>(Receipt::class.java, emptySet(), "receipt")

  /**
   * The boxed object type lets this adapter accept JSON null, so isTrial can stay unset, unlike
   * willAutoRenew, which uses the primitive type.
   */
  private val isTrialAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "isTrial")

  private val willAutoRenewAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
      "willAutoRenew")

  public override fun fromJson(reader: JsonReader): Subscription {
    var objectId: String? = null
    var bundlePointer: ParsePointer? = null
    var examGuid: String? = null
    var createdAt: LocalDateTime? = null
    var expiresAt: ParseDate? = null
    var receipt: Receipt? = null
    var isTrial: Boolean? = null
    var willAutoRenew: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        // An explicit null for a required field fails here, before the object is finished, and not
        // later as a missing property.
        0 -> objectId = objectIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectId",
            "objectId", reader)
        1 -> bundlePointer = bundlePointerAdapter.fromJson(reader)
        2 -> examGuid = examGuidAdapter.fromJson(reader)
        3 -> createdAt = createdAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        4 -> expiresAt = expiresAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt",
            "expiresAt", reader)
        5 -> receipt = receiptAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receipt",
            "receipt", reader)
        6 -> isTrial = isTrialAdapter.fromJson(reader)
        7 -> willAutoRenew = willAutoRenewAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "willAutoRenew", "willAutoRenew", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value after the name moves the reader past it whole, including nested
          // objects or arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required field still null here never appeared, so the first one in this order throws; an
    // object holding only objectId fails on createdAt.
    return Subscription(
        objectId = objectId ?: throw Util.missingProperty("objectId", "objectId", reader),
        bundlePointer = bundlePointer,
        examGuid = examGuid,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
        receipt = receipt ?: throw Util.missingProperty("receipt", "receipt", reader),
        isTrial = isTrial,
        willAutoRenew = willAutoRenew ?: throw Util.missingProperty("willAutoRenew",
            "willAutoRenew", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Subscription?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("objectId")
    objectIdAdapter.toJson(writer, value_.objectId)
    writer.name("bundle")
    bundlePointerAdapter.toJson(writer, value_.bundlePointer)
    writer.name("examGuid")
    examGuidAdapter.toJson(writer, value_.examGuid)
    writer.name("createdAt")
    createdAtAdapter.toJson(writer, value_.createdAt)
    writer.name("expiresAt")
    expiresAtAdapter.toJson(writer, value_.expiresAt)
    writer.name("receipt")
    receiptAdapter.toJson(writer, value_.receipt)
    writer.name("isTrial")
    isTrialAdapter.toJson(writer, value_.isTrial)
    writer.name("willAutoRenew")
    willAutoRenewAdapter.toJson(writer, value_.willAutoRenew)
    writer.endObject()
  }

  /**
   * The capacity 34 is the exact length of the result: 21 for the prefix with its parenthesis, 12
   * for Subscription and 1 for the closing one.
   */
  public override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("Subscription").append(')')
  }
}
