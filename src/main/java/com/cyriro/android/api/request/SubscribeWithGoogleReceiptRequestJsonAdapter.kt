/*
 * Converts SubscribeWithGoogleReceiptRequest to and from a JSON object of four required string
 * keys: bundleId, packageName, productId and purchaseToken. fromJson maps each key to a local
 * through its index in options and skips any unlisted key along with its value. It constructs the
 * request after endObject, and only when all four keys were seen. toJson writes the four keys in
 * declaration order through one shared String adapter and refuses a null request.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SubscribeWithGoogleReceiptRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SubscribeWithGoogleReceiptRequest>() {
  // Selector for the known JSON keys, indexed in declaration order.
  private val options: JsonReader.Options = JsonReader.Options.of("bundleId", "packageName", "productId",
      "purchaseToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bundleId")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): SubscribeWithGoogleReceiptRequest {
    reader.beginObject()
    var bundleId: String? = null
    var packageName: String? = null
    var productId: String? = null
    var purchaseToken: String? = null
    // Only the last occurrence of a duplicated key is kept, because each branch simply reassigns
    // its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          bundleId = stringAdapter.fromJson(reader)
              ?: throw com.squareup.moshi.internal.Util.unexpectedNull("bundleId", "bundleId", reader)
        }
        1 -> {
          packageName = stringAdapter.fromJson(reader)
              ?: throw com.squareup.moshi.internal.Util.unexpectedNull("packageName", "packageName", reader)
        }
        2 -> {
          productId = stringAdapter.fromJson(reader)
              ?: throw com.squareup.moshi.internal.Util.unexpectedNull("productId", "productId", reader)
        }
        3 -> {
          purchaseToken = stringAdapter.fromJson(reader)
              ?: throw com.squareup.moshi.internal.Util.unexpectedNull("purchaseToken", "purchaseToken", reader)
        }
        -1 -> {
          // Unknown key: skip its name and value.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so an unknown structured value does
          // not break the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order. If both productId and purchaseToken are absent,
    // the thrown error names productId.
    return SubscribeWithGoogleReceiptRequest(
      bundleId = bundleId ?: throw com.squareup.moshi.internal.Util.missingProperty("bundleId", "bundleId", reader),
      packageName = packageName ?: throw com.squareup.moshi.internal.Util.missingProperty("packageName", "packageName", reader),
      productId = productId ?: throw com.squareup.moshi.internal.Util.missingProperty("productId", "productId", reader),
      purchaseToken = purchaseToken ?:
          throw com.squareup.moshi.internal.Util.missingProperty("purchaseToken", "purchaseToken", reader)
    )
  }

  @Suppress("UNCHECKED_CAST")
  override fun toJson(writer: JsonWriter, value_: SubscribeWithGoogleReceiptRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bundleId")
    stringAdapter.toJson(writer, value_.bundleId)
    writer.name("packageName")
    stringAdapter.toJson(writer, value_.packageName)
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.name("purchaseToken")
    stringAdapter.toJson(writer, value_.purchaseToken)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SubscribeWithGoogleReceiptRequest)"
}
