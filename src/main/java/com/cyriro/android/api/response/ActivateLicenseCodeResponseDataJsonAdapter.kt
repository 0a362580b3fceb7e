/*
 * Converts ActivateLicenseCodeResponseData to and from a JSON object with one "subscription" key,
 * handing the nested value to whatever Subscription adapter the given Moshi supplies. fromJson
 * walks the object's keys, keeps the last "subscription" it sees and skips every other key; toJson
 * writes that one key back.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.Subscription

class ActivateLicenseCodeResponseDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActivateLicenseCodeResponseData>() {
    /**
     * selectName returns index 0 of this table for "subscription"; any other name gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("subscription")
    private val subscriptionAdapter: JsonAdapter<Subscription> = moshi.adapter(Subscription::class.java,
        emptySet(), "subscription")

    override fun toString(): String =
        "GeneratedJsonAdapter(ActivateLicenseCodeResponseData)"


    override fun fromJson(reader: JsonReader): ActivateLicenseCodeResponseData {
        reader.beginObject()
        var subscriptionGetter: Subscription? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once instead of leaving the property unset.
                0 -> subscriptionGetter = subscriptionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("subscription", "subscription", reader)
                -1 -> {
                    // Unknown keys are skipped, name and value, including nested objects, so extra
                    // fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, the still-null local raises a missing-property error that
        // names the reader path.
        return ActivateLicenseCodeResponseData(subscriptionGetter ?: throw Util.missingProperty("subscription",
            "subscription", reader))
    }

    override fun toJson(writer: JsonWriter, value: ActivateLicenseCodeResponseData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("subscription")
        subscriptionAdapter.toJson(writer, value.subscription)
        writer.endObject()
    }
}
