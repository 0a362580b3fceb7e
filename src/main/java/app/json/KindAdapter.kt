/*
 * One adapter class serves four types by switching on kind in both directions. Any kind other than
 * 9, 10 and 11 is treated as QuestionType. Reading always consumes exactly one JSON string and
 * builds the value from it, and writing emits the matching string form. T is only cast, so the
 * caller must pair each kind with its matching type or fail with ClassCastException.
 */
package app.json

import app.core.model.ExamType
import app.core.model.QuestionType
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamVersion
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * JSON adapter for the app's string-valued types, the kind picking the type: 9 CompositeKey
 * ("GUID/1.0.0"), 10 ExamType (the constant's name), 11 ExamVersion ("1.0.0"), 12 QuestionType (its
 * label, e.g. "Multiple Choice"). Unmatched ExamType/QuestionType strings read as UNKNOWN; JSON
 * null reads as null.
 */
class KindAdapter<T>(private val kind: Int) : JsonAdapter<T>() {

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): T? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        val text = reader.nextString()
        return when (kind) {
            // Splits at the last slash, so "abc/1.2.3" gives guid "abc" and version 1.2.3. With no
            // slash, both halves are the whole text, so the version parse sees the guid.
            9 -> text.substringBeforeLast('/').let { guid ->
                CompositeKey(guid, parseVersion(text.substringAfterLast('/')))
            }
            10 -> ExamType.values().firstOrNull { it.name == text } ?: ExamType.UNKNOWN
            11 -> parseVersion(text)
            else -> QuestionType.values().firstOrNull { it.label == text } ?: QuestionType.UNKNOWN
        } as T
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.value(
            when (kind) {
                9 -> (value as CompositeKey).let { "${it.examGuid}/${it.examVersion}" }
                10 -> (value as ExamType).name
                11 -> (value as ExamVersion).toString()
                else -> (value as QuestionType).label
            }
        )
    }

    private fun parseVersion(text: String): ExamVersion {
        val parts = text.split('.')
        return ExamVersion(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
    }
}
