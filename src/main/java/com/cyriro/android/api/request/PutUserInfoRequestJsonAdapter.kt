/*
 * Maps PutUserInfoRequest to and from a four-key JSON object. Two String adapters come from the
 * same Moshi instance: stringAdapter serves the required username and email, and
 * nullableStringAdapter serves the optional names. fromJson collects each key into a nullable
 * local and enforces nullability as each value arrives. It enforces presence only after the object
 * closes. toJson always writes the four names in declaration order.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PutUserInfoRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PutUserInfoRequest>() {
    /**
     * The indices here match the when branches in fromJson: username 0, email 1, firstName 2,
     * lastName 3. Reordering this list without changing the branches swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("username", "email", "firstName",
        "lastName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "username")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "firstName")

    override fun fromJson(reader: JsonReader): PutUserInfoRequest {
        var _reader: JsonReader = reader
        _reader.beginObject()
        var username: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    // A JSON null for username or email fails immediately through unexpectedNull.
                    // Duplicate keys overwrite, so the last value wins.
                    username = stringAdapter.fromJson(_reader)
                    if (username == null) {
                        throw Util.unexpectedNull("username", "username", _reader)
                    }
                }
                1 -> {
                    email = stringAdapter.fromJson(_reader)
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", _reader)
                    }
                }
                2 -> {
                    firstName = nullableStringAdapter.fromJson(_reader)
                }
                3 -> {
                    lastName = nullableStringAdapter.fromJson(_reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // For example, an object holding only an email key passes the loop but throws
        // missingProperty for username here; firstName and lastName simply stay null when absent.
        var result = PutUserInfoRequest(
            username = username ?: throw Util.missingProperty("username", "username", _reader),
            email = email ?: throw Util.missingProperty("email", "email", _reader),
            firstName = firstName,
            lastName = lastName
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: PutUserInfoRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("firstName")
        // The key is written even for a null name; the writer decides whether a null value is
        // actually emitted.
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PutUserInfoRequest)"
}
