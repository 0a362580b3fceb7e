/*
 * Converts FetchQuizQuestionsRequest to and from JSON with Moshi, reading each field by name into
 * a local and then building the object. The order of the options table fixes the indices
 * selectName returns, which the when branches rely on, and the per-type adapters are fetched from
 * Moshi once, at construction. The four required fields throw when null or absent. include, the
 * only parameter with a default, is tracked in a bit mask: if it was read the primary constructor
 * is called, otherwise a reflective default-argument constructor, looked up once and cached,
 * supplies the default.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FetchQuizQuestionsRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchQuizQuestionsRequest>() {
    /**
     * Position in this list is what selectName returns: examGuid is 0 and include is 4.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("examGuid", "majorVersion", "questionCount", "subjects",
            "include")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "examGuid")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "questionCount")

    private val subjectsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "subjects")

    /**
     * Nullable, so an explicit JSON null for include is accepted and stored as null.
     */
    private val includeAdapter: JsonAdapter<FetchQuizQuestionsRequest.Include?> =
            moshi.adapter(FetchQuizQuestionsRequest.Include::class.java, emptySet(), "include")

    /**
     * Volatile so other threads see the assignment; a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FetchQuizQuestionsRequest>? = null

    /**
     * 47 is only an initial capacity for the builder; the text may grow past it.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("FetchQuizQuestionsRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): FetchQuizQuestionsRequest {
        var examGuid: String? = null
        var majorVersion: String? = null
        var questionCount: Int? = null
        var subjects: List<String>? = null
        var include: FetchQuizQuestionsRequest.Include? = null
        // Cleared bits mark parameters read from JSON instead of left at their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws at once, whereas an absent key
                // is reported only after the object ends.
                0 -> examGuid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("examGuid", "examGuid", reader)
                1 -> majorVersion = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("majorVersion", "majorVersion", reader)
                2 -> questionCount = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("questionCount", "questionCount", reader)
                3 -> subjects = subjectsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subjects",
                        "subjects", reader)
                4 -> {
                    include = includeAdapter.fromJson(reader)
                    // 0xffffffef clears bit 4, the position of include as the fifth parameter, so
                    // a key present even with a null value counts as supplied.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown names are skipped with their values, so extra keys in the input are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 4 cleared means include appeared; input without an include key leaves the mask
        // at -1 and takes the else branch.
        if (mask0 == 0xffffffef.toInt()) {
            return FetchQuizQuestionsRequest(
                examGuid = examGuid ?: throw Util.missingProperty("examGuid",
                        "examGuid", reader),
                majorVersion = majorVersion ?: throw Util.missingProperty("majorVersion",
                        "majorVersion", reader),
                questionCount = questionCount ?: throw Util.missingProperty("questionCount",
                        "questionCount", reader),
                subjects = subjects ?: throw Util.missingProperty("subjects", "subjects",
                        reader),
                include = include
            )
        } else {
            // Kotlin's synthetic default-argument constructor takes the declared parameters
            // followed by an int mask and a marker; a set bit 4 makes it use include's default,
            // null.
            val localConstructor:
                    Constructor<FetchQuizQuestionsRequest> = this.constructorRef ?:
                    FetchQuizQuestionsRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    List::class.java, FetchQuizQuestionsRequest.Include::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // The mask is passed through unchanged and the marker argument is null.
            return localConstructor.newInstance(
                examGuid ?: throw Util.missingProperty("examGuid", "examGuid", reader),
                majorVersion ?: throw Util.missingProperty("majorVersion", "majorVersion", reader),
                questionCount ?: throw Util.missingProperty("questionCount", "questionCount", reader),
                subjects ?: throw Util.missingProperty("subjects", "subjects", reader),
                include,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FetchQuizQuestionsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("examGuid")
        stringAdapter.toJson(writer, value_.examGuid)
        writer.name("majorVersion")
        stringAdapter.toJson(writer, value_.majorVersion)
        writer.name("questionCount")
        intAdapter.toJson(writer, value_.questionCount)
        writer.name("subjects")
        subjectsAdapter.toJson(writer, value_.subjects)
        writer.name("include")
        // include goes to its adapter even when null; whether a null pair appears in the output
        // depends on the writer's serializeNulls setting.
        includeAdapter.toJson(writer, value_.include)
        writer.endObject()
    }
}
