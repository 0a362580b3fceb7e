/*
 * Converts FetchReferralInfoRequest to and from JSON through a single string adapter. Reading
 * scans the object for bundleId, skipping every other key, and builds the request only after the
 * object closes. The one parameter has no default, so no mask or reflective constructor is needed.
 * Writing emits the single field.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchReferralInfoRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchReferralInfoRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bundleId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "bundleId")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("FetchReferralInfoRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): FetchReferralInfoRequest {
        // Starts as null so that, after the loop, a missing key can be told apart from one that
        // was read.
        var bundleIdHeader: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws unexpectedNull; if the key appears twice, the later value
                    // wins.
                    bundleIdHeader = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("bundleId",
                            "bundleId", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent bundleId throws missingProperty.
        return FetchReferralInfoRequest(
            bundleId = bundleIdHeader ?: throw Util.missingProperty("bundleId",
                    "bundleId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchReferralInfoRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bundleId")
        stringAdapter.toJson(writer, value_.bundleId)
        writer.endObject()
    }
}
