/*
 * Converts Question to and from JSON with Moshi. The constructor fetches one delegate adapter per
 * value type from the Moshi instance, and both directions reuse them. fromJson reads the object
 * key by key into nullable locals, then builds the Question and fails if any required key never
 * appeared. toJson writes the fifteen constructor properties in a fixed order. The derived
 * properties in Question's body are never written, because constructing a Question recomputes
 * them.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.core.model.QuestionType
import java.time.LocalDateTime

@Suppress("unused")
internal class QuestionJsonAdapter constructor(
    moshi: Moshi,
) : JsonAdapter<Question>() {
    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson are keyed on it. For example, "prompt" gives 2 and "date" gives 14. Reordering
     * this list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "serial",
            "type",
            "prompt",
            "subject",
            "choices",
            "passage",
            "passageImage",
            "explanation",
            "explanationImage",
            "references",
            "isFree",
            "isMockQuestion",
            "isArchived",
            "compositeKey",
            "date"
        )

    /**
     * One String adapter serves serial, prompt and explanation. The "serial" argument is only a
     * label Moshi uses when it cannot find the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "serial")

    private val typeAdapter: JsonAdapter<QuestionType> = moshi.adapter(QuestionType::class.java, emptySet(), "type")

    private val subjectAdapter: JsonAdapter<Subject> = moshi.adapter(Subject::class.java, emptySet(), "subject")

    private val choicesAdapter: JsonAdapter<List<Choice>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Choice::class.java),
        emptySet(),
        "choices"
    )

    /**
     * This is typed nullable so its result can hold null. The passage branch stores whatever it
     * returns without a null check.
     */
    private val passageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "passage")

    /**
     * Shared by passageImage and explanationImage. Both are nullable, so neither branch rejects
     * null.
     */
    private val imageAdapter: JsonAdapter<ExamQuestionImage?> = moshi.adapter(ExamQuestionImage::class.java, emptySet(), "passageImage")

    private val referencesAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "references"
    )

    /**
     * Shared by isFree, isMockQuestion and isArchived. Each of those branches rejects null on its
     * own.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isFree")

    private val compositeKeyAdapter: JsonAdapter<CompositeKey> = moshi.adapter(CompositeKey::class.java, emptySet(), "compositeKey")

    /**
     * Moshi has no built-in adapter for java.time types. The given Moshi instance must have one
     * registered for LocalDateTime, or this lookup throws and the adapter cannot be constructed.
     */
    private val dateAdapter: JsonAdapter<LocalDateTime?> = moshi.adapter(LocalDateTime::class.java, emptySet(), "date")

    /**
     * Each local stays null until its key is read. If a key appears twice, the later value wins.
     * Required keys fail in two ways: an explicit JSON null throws unexpectedNull as soon as it is
     * read, while an absent key throws missingProperty only after the whole object is consumed.
     */
    override fun fromJson(reader: JsonReader): Question? {
        var result0: String? = null
        var result1: QuestionType? = null
        var result2: String? = null
        var result3: Subject? = null
        var result4: List<Choice>? = null
        var result5: String? = null
        var result6: ExamQuestionImage? = null
        var result7: String? = null
        var result8: ExamQuestionImage? = null
        var result9: List<String>? = null
        var result10: Boolean? = null
        var result11: Boolean? = null
        var result12: Boolean? = null
        var result13: CompositeKey? = null
        var result14: LocalDateTime? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its value are consumed, so the reader stays
                    // aligned on the next key. An extra key with a nested object or array is
                    // discarded whole.
                    reader.skipName()
                reader.skipValue()
            }

                0 -> {
                    result0 = stringAdapter.fromJson(reader) as String?
                    if (result0 == null) {
                        throw Util.unexpectedNull(
                        "serial",
                        "serial",
                        reader
                    )
                    }
                    // The when is the last statement in the loop, so this continue behaves exactly
                    // like the other branches simply ending.
                    continue
                }

                1 -> {
                    result1 = typeAdapter.fromJson(reader) as QuestionType?
                    if (result1 == null) {
                        throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader
                    )
                    }
                }

                2 -> {
                    result2 = stringAdapter.fromJson(reader) as String?
                    if (result2 == null) {
                        throw Util.unexpectedNull(
                        "prompt",
                        "prompt",
                        reader
                    )
                    }
                }

                3 -> {
                    result3 = subjectAdapter.fromJson(reader) as Subject?
                    if (result3 == null) {
                        throw Util.unexpectedNull(
                        "subject",
                        "subject",
                        reader
                    )
                    }
                }

                4 -> {
                    result4 = choicesAdapter.fromJson(reader) as List<Choice>?
                    if (result4 == null) {
                        throw Util.unexpectedNull(
                        "choices",
                        "choices",
                        reader
                    )
                    }
                }

                5 -> {
                    // There is no null check here, so an absent passage and "passage": null both
                    // leave passage null.
                    result5 = passageAdapter.fromJson(reader) as String?
                }

                6 -> {
                    result6 = imageAdapter.fromJson(reader) as ExamQuestionImage?
                }

                7 -> {
                    result7 = stringAdapter.fromJson(reader) as String?
                    if (result7 == null) {
                        throw Util.unexpectedNull(
                        "explanation",
                        "explanation",
                        reader
                    )
                    }
                }

                8 -> {
                    result8 = imageAdapter.fromJson(reader) as ExamQuestionImage?
                }

                9 -> {
                    result9 = referencesAdapter.fromJson(reader) as List<String>?
                    if (result9 == null) {
                        throw Util.unexpectedNull(
                        "references",
                        "references",
                        reader
                    )
                    }
                }

                10 -> {
                    result10 = booleanAdapter.fromJson(reader) as Boolean?
                    if (result10 == null) {
                        throw Util.unexpectedNull(
                        "isFree",
                        "isFree",
                        reader
                    )
                    }
                }

                11 -> {
                    result11 = booleanAdapter.fromJson(reader) as Boolean?
                    if (result11 == null) {
                        throw Util.unexpectedNull(
                        "isMockQuestion",
                        "isMockQuestion",
                        reader
                    )
                    }
                }

                12 -> {
                    result12 = booleanAdapter.fromJson(reader) as Boolean?
                    if (result12 == null) {
                        throw Util.unexpectedNull(
                        "isArchived",
                        "isArchived",
                        reader
                    )
                    }
                }

                13 -> {
                    result13 = compositeKeyAdapter.fromJson(reader) as CompositeKey?
                    if (result13 == null) {
                        throw Util.unexpectedNull(
                        "compositeKey",
                        "compositeKey",
                        reader
                    )
                    }
                }

                14 -> {
                    // Like passage, the date is optional. Absent and null both give a null date.
                    result14 = dateAdapter.fromJson(reader) as LocalDateTime?
                }
            }
        }

        // The closing brace must be consumed before building, so that the reader sits after the
        // object when fromJson returns.
        reader.endObject()

        // Missing required keys surface here. For example, an object without "isArchived" reaches
        // this point with result12 still null, and the call throws naming isArchived. Optional
        // fields pass through unchecked. Constructing the Question also computes its search
        // strings and other derived properties.
        return Question(
            serial = result0 ?: throw Util.missingProperty(
                "serial",
                "serial",
                reader
            ),
            type = result1 ?: throw Util.missingProperty(
                "type",
                "type",
                reader
            ),
            prompt = result2 ?: throw Util.missingProperty(
                "prompt",
                "prompt",
                reader
            ),
            subject = result3 ?: throw Util.missingProperty(
                "subject",
                "subject",
                reader
            ),
            choices = result4 ?: throw Util.missingProperty(
                "choices",
                "choices",
                reader
            ),
            passage = result5,
            passageImage = result6,
            explanation = result7 ?: throw Util.missingProperty(
                "explanation",
                "explanation",
                reader
            ),
            explanationImage = result8,
            references = result9 ?: throw Util.missingProperty(
                "references",
                "references",
                reader
            ),
            isFree = result10 ?: throw Util.missingProperty(
                "isFree",
                "isFree",
                reader
            ),
            isMockQuestion = result11 ?: throw Util.missingProperty(
                "isMockQuestion",
                "isMockQuestion",
                reader
            ),
            isArchived = result12 ?: throw Util.missingProperty(
                "isArchived",
                "isArchived",
                reader
            ),
            compositeKey = result13 ?: throw Util.missingProperty(
                "compositeKey",
                "compositeKey",
                reader
            ),
            date = result14,
        )
    }

    /**
     * Writes the properties in the same order as the options list, each through the delegate that
     * fromJson uses to read it back.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: Question?,
    ) {
        // Rejecting null here means a missing Question is never quietly written as JSON null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // All fifteen names are written every time. For a null passage, image or date, Moshi's
        // JsonWriter drops the name and value together unless serializeNulls is enabled on the
        // writer. In that case the output omits the key, which fromJson reads back as null.
        writer.beginObject()
        writer.name("serial")
        stringAdapter.toJson(writer, value_.serial)

        writer.name("type")
        typeAdapter.toJson(writer, value_.type)

        writer.name("prompt")
        stringAdapter.toJson(writer, value_.prompt)

        writer.name("subject")
        subjectAdapter.toJson(writer, value_.subject)

        writer.name("choices")
        choicesAdapter.toJson(writer, value_.choices)

        writer.name("passage")
        passageAdapter.toJson(writer, value_.passage)

        writer.name("passageImage")
        imageAdapter.toJson(writer, value_.passageImage)

        writer.name("explanation")
        stringAdapter.toJson(writer, value_.explanation)

        writer.name("explanationImage")
        imageAdapter.toJson(writer, value_.explanationImage)

        writer.name("references")
        referencesAdapter.toJson(writer, value_.references)

        writer.name("isFree")
        // Booleans are written as JSON true or false, and fromJson requires them to be present and
        // non-null when reading back.
        booleanAdapter.toJson(writer, value_.isFree)

        writer.name("isMockQuestion")
        booleanAdapter.toJson(writer, value_.isMockQuestion)

        writer.name("isArchived")
        booleanAdapter.toJson(writer, value_.isArchived)

        writer.name("compositeKey")
        // The composite key is delegated whole to its own adapter, so its inner layout is whatever
        // that adapter writes.
        compositeKeyAdapter.toJson(writer, value_.compositeKey)

        writer.name("date")
        // A null date goes through the same null handling as passage, so whether the key appears
        // depends on the writer's serializeNulls setting.
        dateAdapter.toJson(writer, value_.date)

        writer.endObject()
    }

    /**
     * The label is 21 + 8 + 1 = 30 characters, so the builder's initial capacity of 30 fits it
     * exactly.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(")
        append("Question")
        append(')')
    }
}
