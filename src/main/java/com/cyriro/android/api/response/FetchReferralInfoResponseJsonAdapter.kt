/*
 * Maps FetchReferralInfoResponse to and from a JSON object whose only recognised key is "result".
 * The nested object goes to Moshi's ReferralInfo adapter. The Kotlin property is called
 * referralInfo but the JSON key is "result", so the error helpers below take both names, property
 * first and key second. fromJson requires the key to be present and non-null, and skips unknown
 * keys.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.ReferralInfo

class FetchReferralInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FetchReferralInfoResponse>() {

    val options: JsonReader.Options

    val adapter: JsonAdapter<ReferralInfo>

    init {
        options = JsonReader.Options.of("result")
        adapter = moshi.adapter(ReferralInfo::class.java, emptySet(), "referralInfo")
    }

    override fun fromJson(reader: JsonReader): FetchReferralInfoResponse {
        reader.beginObject()

        var referralInfo: ReferralInfo? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown field: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null "result" fails at once. A repeated key keeps only the last object
                    // read.
                    referralInfo = adapter.fromJson(reader) ?: throw Util.unexpectedNull("referralInfo", "result", reader)
                }
            }
        }
        reader.endObject()

        return FetchReferralInfoResponse(
            referralInfo ?: throw Util.missingProperty("referralInfo", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchReferralInfoResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        adapter.toJson(writer, value.referralInfo)
        writer.endObject()
    }

    override fun toString(): String {
        // 47 = 21 for "GeneratedJsonAdapter(", 25 for the class name, 1 for ")".
        val sb = StringBuilder(47)
        sb.append("GeneratedJsonAdapter(")
        sb.append("FetchReferralInfoResponse")
        sb.append(')')
        return sb.toString()
    }
}
