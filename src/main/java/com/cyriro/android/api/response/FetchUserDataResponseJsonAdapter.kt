/*
 * Converts FetchUserDataResponse to and from {"result": {...}}, passing the inner object to the
 * UserData adapter created in init. fromJson collects the value in a local variable. After
 * endObject it either builds the response or throws, if "result" was never seen. A JSON null under
 * the key throws earlier, inside the loop. toJson writes the same key and rejects a null response.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.UserData

class FetchUserDataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FetchUserDataResponse>() {

    val options: JsonReader.Options

    val adapter: JsonAdapter<UserData>

    init {
        options = JsonReader.Options.of("result")
        adapter = moshi.adapter(UserData::class.java, emptySet(), "result")
    }

    override fun fromJson(reader: JsonReader): FetchUserDataResponse {
        reader.beginObject()

        // Stays null until a "result" key is read; if it is still null after the loop, the key was
        // missing.
        var userData: UserData? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown field: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userData = adapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                }
            }
        }
        reader.endObject()

        return FetchUserDataResponse(
            userData ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchUserDataResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        adapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 43 fits the 43-character output exactly: 21 + 21 + 1.
        val sb = StringBuilder(43)
        sb.append("GeneratedJsonAdapter(")
        sb.append("FetchUserDataResponse")
        sb.append(')')
        return sb.toString()
    }
}
