/*
 * Moshi adapter that keeps LocalDateTime in the device's default zone in the app but as UTC text
 * with a trailing Z in JSON. Writing shifts from the system zone to UTC, and reading shifts back.
 * For example, 14:30 local in a zone at UTC+2 is written as time 12:30:00Z and read back as 14:30.
 */
package app.account2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder

class LocalDateTimeAdapter : JsonAdapter<LocalDateTime>() {
    override fun toJson(writer: JsonWriter, value: LocalDateTime?) {
        synchronized(this) {
            if (value == null) writer.nullValue() else writer.value(
                value.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime()
                    .format(dateTimeFormatter)
            )
        }
    }

    override fun fromJson(reader: JsonReader): LocalDateTime? = synchronized(this) {
        reader.peek().let {
            // NULL is the reader's null token
            if (it == JsonReader.Token.NULL) reader.nextNull<LocalDateTime>().let { null }
            else dateTimeFormatter.parse(reader.nextString())
                .let {
                    LocalDateTime.from(it).atZone(ZoneOffset.UTC)
                        .withZoneSameInstant(ZoneId.systemDefault())
                        .toLocalDateTime()
                }
        }
    }

    companion object {
        /**
         * Parsing is case-insensitive, so lowercase t and z are accepted. The literal Z is
         * required, so text with an offset such as +02:00 fails to parse.
         */
        val dateTimeFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
            .parseCaseInsensitive()
            .append(DateTimeFormatter.ISO_LOCAL_DATE)
            .appendLiteral('T')
            .append(DateTimeFormatter.ISO_LOCAL_TIME)
            .appendLiteral('Z')
            .toFormatter()
    }
}
