/*
 * Lets a String carry JSON text that is already written. Writing streams the text through the
 * writer's raw value sink, and reading copies the next JSON value's source text back out, so the
 * string passes through unparsed.
 */
package app.json

import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

/**
 * Marks a String that already holds JSON text, written into the output as is (not as a quoted
 * string); Serializer registers [Adapter] for it.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class RawJson {
    object Adapter {
        @ToJson
        fun toJson(writer: JsonWriter, @RawJson value: String) {
            // The text is written without any check, so it must already be one complete JSON
            // value. use closes the sink before the writer continues.
            writer.valueSink().use { it.writeUtf8(value) }
        }

        @FromJson
        @RawJson
        fun fromJson(reader: JsonReader): String = reader.nextSource().use { it.readUtf8() }
    }
}
