/*
 * Moshi adapter for the nested DeleteOp, reading and writing its one key, __op, as a String.
 * fromJson notes in a mask whether __op was present. When it was not, the value is built through a
 * cached reflected constructor, so op takes its default "Delete". toJson always writes __op.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class ClearUserDeleteRequestedDateRequest_DeleteOpJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClearUserDeleteRequestedDateRequest.DeleteOp>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "__op",
    )

    private val opAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "op")

    /**
     * Set by the first fromJson call whose object lacks __op, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<ClearUserDeleteRequestedDateRequest.DeleteOp>? = null

    override fun fromJson(reader: JsonReader): ClearUserDeleteRequestedDateRequest.DeleteOp {
        // Cleared bits mark defaulted parameters that were present in the JSON
        var constructorMask = -1
        reader.beginObject()
        var op: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for __op throws. Any string is kept as read, including one
                    // other than "Delete".
                    op = opAdapter.fromJson(reader) ?: throw unexpectedNull("op", "__op", reader)
                    constructorMask = constructorMask and 1.inv()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, meaning __op was read, so the cast to String holds. For
        // example, {} keeps the mask at -1 and yields op = "Delete" through the else branch.
        return if (constructorMask == -2) {
            ClearUserDeleteRequestedDateRequest.DeleteOp(
                op as String,
            )
        } else {
            // Some defaults are needed: use the synthetic constructor taking the mask
            val localConstructor: Constructor<ClearUserDeleteRequestedDateRequest.DeleteOp> = constructorRef ?: ClearUserDeleteRequestedDateRequest.DeleteOp::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // The set bit 0 tells the constructor to ignore the null op passed here and use the
            // default.
            localConstructor.newInstance(
                op,
                constructorMask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ClearUserDeleteRequestedDateRequest.DeleteOp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__op")
        opAdapter.toJson(writer, value.op)
        writer.endObject()
    }

    /**
     * 66 is the exact length of the result: 21 + 44 + 1 characters.
     */
    override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(")
        append("ClearUserDeleteRequestedDateRequest.DeleteOp")
        append(')')
    }
}
