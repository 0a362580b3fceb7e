/*
 * Converts the login result object between JSON and LoginWithCodeResult with Moshi. fromJson reads
 * keys in any order into nullable locals, passing each value through a per-type adapter that is
 * looked up once at construction. After endObject it checks that every required field was seen.
 * toJson writes all nine keys back in a fixed order. The four required strings and createdAt
 * reject both JSON null and absence, while the other four fields accept either as null.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParsePointer

/**
 * A `JsonAdapter` for [LoginWithCodeResponse.LoginWithCodeResult].
 */
class LoginWithCodeResponse_LoginWithCodeResultJsonAdapter(
        moshi: Moshi,
) : JsonAdapter<LoginWithCodeResponse.LoginWithCodeResult>() {
    /**
     * The index order here drives the when branches in fromJson: objectId is 0 and
     * currentOrganization is 8. Adding or reordering a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("objectId", "sessionToken",
            "username", "email", "firstName", "lastName", "createdAt", "deleteRequestedDate",
            "currentOrganization")

    /**
     * One String adapter serves all four required strings; the "userId" argument only labels
     * lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "userId")

    /**
     * This is the same String lookup as stringAdapter; only the way fromJson handles a null result
     * differs.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "firstName")

    /**
     * ParseDate and ParsePointer adapters come from the Moshi instance, and moshi.adapter throws
     * at construction if it cannot supply one.
     */
    private val parseDateAdapter: JsonAdapter<ParseDate> = moshi.adapter(ParseDate::class.java,
            emptySet(), "createdAt")

    private val nullableParseDateAdapter: JsonAdapter<ParseDate?> =
            moshi.adapter(ParseDate::class.java, emptySet(), "deleteRequestedDate")

    private val parsePointerAdapter: JsonAdapter<ParsePointer?> =
            moshi.adapter(ParsePointer::class.java, emptySet(), "currentOrganization")

    override fun fromJson(reader: JsonReader): LoginWithCodeResponse.LoginWithCodeResult {
        var userId: String? = null
        var sessionToken: String? = null
        var username: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var createdAt: ParseDate? = null
        var deleteRequestedDate: ParseDate? = null
        var currentOrganization: ParsePointer? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys hit -1 and are skipped, name and value. A key seen twice keeps its last
            // value.
            when (reader.selectName(options)) {
                // A JSON null for a required key throws at once, naming both the Kotlin property
                // and the JSON key, for example userId and objectId.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "objectId", reader)
                1 -> sessionToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sessionToken", "sessionToken", reader)
                2 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                        "username", reader)
                3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
                        reader)
                // Optional fields take the adapter's null as it is, so an explicit null and a
                // missing key end the same way.
                4 -> firstName = nullableStringAdapter.fromJson(reader)
                5 -> lastName = nullableStringAdapter.fromJson(reader)
                6 -> createdAt = parseDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createdAt", "createdAt", reader)
                7 -> deleteRequestedDate = nullableParseDateAdapter.fromJson(reader)
                8 -> currentOrganization = parsePointerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required field absent from the object throws missingProperty here. The checks run
        // in argument order, so a reply lacking both objectId and email reports userId.
        return LoginWithCodeResponse.LoginWithCodeResult(
                userId = userId ?: throw Util.missingProperty("userId", "objectId", reader),
                sessionToken = sessionToken ?: throw Util.missingProperty("sessionToken", "sessionToken",
                        reader),
                username = username ?: throw Util.missingProperty("username", "username", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                firstName = firstName,
                lastName = lastName,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                deleteRequestedDate = deleteRequestedDate,
                currentOrganization = currentOrganization
        )
    }

    /**
     * Throws on a null value rather than writing null; wrap the adapter with nullSafe() when null
     * must be written.
     */
    override fun toJson(writer: JsonWriter, value: LoginWithCodeResponse.LoginWithCodeResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("objectId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("sessionToken")
        stringAdapter.toJson(writer, value.sessionToken)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("createdAt")
        parseDateAdapter.toJson(writer, value.createdAt)
        writer.name("deleteRequestedDate")
        nullableParseDateAdapter.toJson(writer, value.deleteRequestedDate)
        writer.name("currentOrganization")
        parsePointerAdapter.toJson(writer, value.currentOrganization)
        writer.endObject()
    }

    /**
     * 63 = 20 + 1 + 41 + 1, the exact length of the label.
     */
    override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter").append('(').append("LoginWithCodeResponse.LoginWithCodeResult").append(')')
    }
}
