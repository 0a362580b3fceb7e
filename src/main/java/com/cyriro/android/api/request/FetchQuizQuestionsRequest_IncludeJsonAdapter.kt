/*
 * Converts FetchQuizQuestionsRequest.Include to and from JSON, reading four optional boolean flags
 * through one shared Boolean adapter. Each flag that is read clears its own bit in a mask, bit 0
 * for new through bit 3 for incorrect. When all four keys appear the primary constructor is called
 * directly; otherwise the cached default-argument constructor fills the missing flags with their
 * default, null. Writing emits the four names in declaration order.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FetchQuizQuestionsRequest_IncludeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchQuizQuestionsRequest.Include>() {
    private val options: JsonReader.Options = JsonReader.Options.of("new",
    "answered", "flagged", "incorrect")

    /**
     * The boxed type matches the nullable Boolean? properties; all four keys share this adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
    emptySet(), "new")

    @Volatile
    private var constructorRef: Constructor<FetchQuizQuestionsRequest.Include>? = null

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("FetchQuizQuestionsRequest.Include").append(')')
    }

    override fun fromJson(reader: JsonReader): FetchQuizQuestionsRequest.Include {
        var includeNew: Boolean? = null
        var includeAnswered: Boolean? = null
        var includeFlagged: Boolean? = null
        var includeIncorrect: Boolean? = null
        // Cleared bits mark parameters read from JSON instead of left at their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    includeNew = booleanAdapter.fromJson(reader)
                    // Clears bit 0; a key present with a null value still clears it and passes
                    // null on.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    includeAnswered = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    includeFlagged = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    includeIncorrect = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 are all cleared, so every key appeared. For example,
        // {"new":true,"flagged":false} clears bits 0 and 2, giving 0xfffffffa, and the reflective
        // path fills answered and incorrect. Every default is null and the locals start as null,
        // so both branches build equal objects.
        if (mask0 == 0xfffffff0.toInt()) {
            return FetchQuizQuestionsRequest.Include(
                new = includeNew,
                answered = includeAnswered,
                flagged = includeFlagged,
                incorrect = includeIncorrect
            )
        } else {
            // The parameter types must follow the declaration order: four boxed booleans, then the
            // int mask and the marker.
            val localConstructor:
                    Constructor<FetchQuizQuestionsRequest.Include> = this.constructorRef ?:
            FetchQuizQuestionsRequest.Include::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            return localConstructor.newInstance(
                includeNew,
                includeAnswered,
                includeFlagged,
                includeIncorrect,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FetchQuizQuestionsRequest.Include?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("new")
        // Null flags still go to the adapter; whether they appear as JSON null depends on the
        // writer's serializeNulls setting.
        booleanAdapter.toJson(writer, value_.new)
        writer.name("answered")
        booleanAdapter.toJson(writer, value_.answered)
        writer.name("flagged")
        booleanAdapter.toJson(writer, value_.flagged)
        writer.name("incorrect")
        booleanAdapter.toJson(writer, value_.incorrect)
        writer.endObject()
    }
}
