/*
 * Reads the current date and time in the system zone; now2 returns the same as now.
 */
package app.common2

import java.time.LocalDate
import java.time.LocalDateTime

/** Wraps the device clock (system zone), so callers ask it for "now" and "today". */
class DateTimeUtil {

    fun now(): LocalDateTime = LocalDateTime.now()

    fun now2(): LocalDateTime = now()

    fun today(): LocalDate = LocalDate.now()
}
