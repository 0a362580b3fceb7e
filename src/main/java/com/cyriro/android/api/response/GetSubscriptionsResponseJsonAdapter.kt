/*
 * Maps GetSubscriptionsResponse to and from a JSON object whose subscription array sits under
 * "result". The elements go to a List<Subscription> adapter created once in init. fromJson
 * collects the array into a local variable and checks after endObject that it was found. Only then
 * does it build the response. toJson refuses a null response and writes exactly one key, the shape
 * fromJson expects.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.Subscription

class GetSubscriptionsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetSubscriptionsResponse>() {

    val options: JsonReader.Options

    val adapter: JsonAdapter<List<Subscription>>

    init {
        options = JsonReader.Options.of("result")
        adapter = moshi.adapter<List<Subscription>>(Types.newParameterizedType(List::class.java, Subscription::class.java), emptySet(), "result")
    }

    override fun fromJson(reader: JsonReader): GetSubscriptionsResponse {
        reader.beginObject()

        // Named subscriptions here, but it fills the property result; if it is null after the
        // loop, no "result" key was read.
        var subscriptions: List<Subscription>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown field: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    subscriptions = adapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                }
            }
        }
        reader.endObject()

        return GetSubscriptionsResponse(
            subscriptions ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetSubscriptionsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        adapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 46 = 21 + 24 + 1, matching the length of the returned string.
        val sb = StringBuilder(46)
        sb.append("GeneratedJsonAdapter(")
        sb.append("GetSubscriptionsResponse")
        sb.append(')')
        return sb.toString()
    }
}
