package app.common2

import java.time.LocalDate

/**
 * A calendar day, the "today" against which the stats tab dates its history and exam countdown.
 */
data class ZonedDate(val date: LocalDate)
