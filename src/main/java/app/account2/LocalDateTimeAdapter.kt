package app.account2

import V9.l_2
import V9.o_2
import V9.r_2
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder

/**
 * Converts between the device's local wall-clock time and a UTC timestamp string such as
 * "2024-03-05T14:30:00Z". Both directions lock on the adapter instance.
 */
class LocalDateTimeAdapter : l_2<LocalDateTime>() {
    override fun e(writer: r_2, value: LocalDateTime?) {
        synchronized(this) {
            // The value is shifted from the system zone to UTC before formatting. With a UTC+2
            // default zone, 16:30 local is written as "...T14:30:00Z".
            if (value == null) writer.s() else writer.K(
                value.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime()
                    .format(dateTimeFormatter)
            )
        }
    }

    override fun a(reader: o_2): LocalDateTime? = synchronized(this) {
        reader.L().let {
            // 9 is the reader's null token
            if (it == 9) reader.J().let { null }
            else dateTimeFormatter.parse(reader.K())
                .let {
                    // The parsed text is read as UTC and moved into the system zone, reversing the
                    // write. A stored value therefore keeps its instant across devices in
                    // different zones.
                    LocalDateTime.from(it).atZone(ZoneOffset.UTC)
                        .withZoneSameInstant(ZoneId.systemDefault())
                        .toLocalDateTime()
                }
        }
    }

    companion object {
        /**
         * The pattern is ISO date, a literal T, ISO time and a literal Z. Parsing is
         * case-insensitive, so a lowercase 't' or 'z' is also accepted.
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
