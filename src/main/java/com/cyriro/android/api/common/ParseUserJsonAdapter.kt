/*
 * Maps ParseUser to and from a JSON object of nine keys, handing each value to a Moshi adapter
 * chosen by type. One String adapter serves all four required strings, and a nullable one serves
 * both name fields. fromJson accepts keys in any order, skips unknown ones, throws on a null or
 * missing required value, and leaves optional values null when they are absent. It calls the
 * constructor directly when "currentOrganization" was present, and otherwise a reflectively found
 * defaults constructor cached in constructorRef. toJson emits the nine properties in a fixed
 * order.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDateTime

class ParseUserJsonAdapter(moshi: Moshi) : JsonAdapter<ParseUser>() {
    /**
     * selectName returns the position in this list, 0 to 8, which the when branches in fromJson
     * match; -1 means an unlisted key.
     */
    private val options = JsonReader.Options.of("objectId", "sessionToken", "username", "email",
        "firstName", "lastName", "createdAt", "deleteRequestedDate", "currentOrganization")

    /**
     * Named for userId but also used for sessionToken, username and email. A JSON null comes back
     * as null, which the checks in fromJson turn into errors.
     */
    private val userIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userId")

    /**
     * Shared by firstName and lastName, so a JSON null is kept as null rather than rejected.
     */
    private val firstNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "firstName")

    private val createdAtAdapter: JsonAdapter<LocalDateTime> = moshi.adapter(LocalDateTime::class.java,
        emptySet(), "createdAt")

    /**
     * Resolved from moshi at construction, so nested "deleteRequestedDate" objects go through
     * whatever adapter is registered there for ParseDate.
     */
    private val deleteRequestedDateAdapter: JsonAdapter<ParseDate?> = moshi.adapter(ParseDate::class.java,
        emptySet(), "deleteRequestedDate")

    private val currentOrganizationAdapter: JsonAdapter<ParsePointer?> = moshi.adapter(ParsePointer::class.java, emptySet(),
        "currentOrganization")

    @Volatile
    private var constructorRef: Constructor<ParseUser>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"ParseUser"})"

    override fun fromJson(reader: JsonReader): ParseUser {
        var userId: String? = null
        var sessionToken: String? = null
        var username: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var createdAt: LocalDateTime? = null
        var deleteRequestedDate: ParseDate? = null
        var currentOrganization: ParsePointer? = null
        // Holds one bit per constructor parameter. Only bit 8, for currentOrganization, is ever
        // cleared, because that is the only parameter with a default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // userId
                    userId = userIdAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.unexpectedNull("userId", "objectId", reader)
                    }
                }
                1 -> {
                    // sessionToken
                    sessionToken = userIdAdapter.fromJson(reader)
                    if (sessionToken == null) {
                        throw Util.unexpectedNull("sessionToken", "sessionToken", reader)
                    }
                }
                2 -> {
                    // username
                    username = userIdAdapter.fromJson(reader)
                    if (username == null) {
                        throw Util.unexpectedNull("username", "username", reader)
                    }
                }
                3 -> {
                    // email
                    email = userIdAdapter.fromJson(reader)
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }
                // No null check here: a JSON null and a missing key both leave firstName null.
                4 -> {
                    // firstName
                    firstName = firstNameAdapter.fromJson(reader)
                }
                5 -> {
                    // lastName
                    lastName = firstNameAdapter.fromJson(reader)
                }
                6 -> {
                    // createdAt
                    createdAt = createdAtAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                    }
                }
                // deleteRequestedDate has no default, so it gets no mask bit; an absent key and a
                // JSON null both give null.
                7 -> {
                    // deleteRequestedDate
                    deleteRequestedDate = deleteRequestedDateAdapter.fromJson(reader)
                }
                8 -> {
                    // currentOrganization
                    currentOrganization = currentOrganizationAdapter.fromJson(reader)
                    // Cleared even when the value is JSON null, since the key was present: -1 and
                    // 0xfffffeff gives 0xfffffeff, i.e. bit 8 (value 256) cleared.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a payload without "currentOrganization" keeps mask0 at -1 and fails this test.
        // It then goes through the defaults constructor, where bit 8 being set makes the declared
        // default null replace the null argument.
        return if (mask0 == 0xfffffeff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ParseUser(
                userId = userId ?: throw Util.missingProperty("userId", "objectId", reader),
                sessionToken = sessionToken ?: throw Util.missingProperty("sessionToken",
                        "sessionToken", reader),
                username = username ?: throw Util.missingProperty("username", "username", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                firstName = firstName,
                lastName = lastName,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt",
                        reader),
                deleteRequestedDate = deleteRequestedDate,
                currentOrganization = currentOrganization
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ParseUser> = this.constructorRef ?:
                ParseUser::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                LocalDateTime::class.java, ParseDate::class.java, ParsePointer::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Arguments follow the declared parameter order exactly, then the mask and a null
            // marker. Required values are checked here too, so a missing one throws before the
            // reflective call.
            localConstructor.newInstance(
                userId ?: throw Util.missingProperty("userId", "objectId", reader),
                sessionToken ?: throw Util.missingProperty("sessionToken", "sessionToken",
                    reader),
                username ?: throw Util.missingProperty("username", "username", reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                firstName,
                lastName,
                createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                deleteRequestedDate,
                currentOrganization,
                mask0,
                null
            )
        }
    }

    /**
     * Nullable properties are passed to their adapters as null, and how a null is then written
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ParseUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("objectId")
        userIdAdapter.toJson(writer, value_.userId)
        writer.name("sessionToken")
        userIdAdapter.toJson(writer, value_.sessionToken)
        writer.name("username")
        userIdAdapter.toJson(writer, value_.username)
        writer.name("email")
        userIdAdapter.toJson(writer, value_.email)
        writer.name("firstName")
        firstNameAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        firstNameAdapter.toJson(writer, value_.lastName)
        writer.name("createdAt")
        createdAtAdapter.toJson(writer, value_.createdAt)
        writer.name("deleteRequestedDate")
        deleteRequestedDateAdapter.toJson(writer, value_.deleteRequestedDate)
        writer.name("currentOrganization")
        currentOrganizationAdapter.toJson(writer, value_.currentOrganization)
        writer.endObject()
    }
}
