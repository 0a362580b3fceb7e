/*
 * Maps enum constants to and from JSON strings through a names list built once, parallel to the
 * constants array: names[i] is the wire name of constants[i]. Reading looks up the string's index.
 * Writing uses the constant's ordinal as the index, which holds because enumConstants is in
 * declaration order.
 */
package app.json.adapters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * JSON adapter of an enum by its constants' @Json names (else their own names). A string matching
 * no constant reads as fallback when useFallback is set, else fails; JSON null reads as null.
 */
class EnumAdapter<T : Enum<T>>(private val fallback: T, private val useFallback: Boolean) : JsonAdapter<T>() {
    /**
     * The enum class is taken from fallback, so fallback must be a constant of T.
     */
    private val constants: Array<T> = fallback.declaringJavaClass.enumConstants
    private val names: List<String> = constants.map { constant ->
        fallback.declaringJavaClass.getField(constant.name).getAnnotation(Json::class.java)?.name ?: constant.name
    }

    override fun fromJson(reader: JsonReader): T? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        val text = reader.nextString()
        // The match is exact and case-sensitive. If two constants share a name, the first one
        // wins.
        val index = names.indexOf(text)
        return when {
            index >= 0 -> constants[index]
            useFallback -> fallback
            else -> throw JsonDataException("Unknown ${fallback.declaringJavaClass.simpleName} \"$text\" at ${reader.path}")
        }
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        if (value == null) writer.nullValue() else writer.value(names[value.ordinal])
    }
}
