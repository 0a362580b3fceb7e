/*
 * A PlanHeader variant pairing a ZonedDate timeOfDay with a LocalDateTime.
 */
package app.home

import app.common2.ZonedDate
import java.time.LocalDateTime

data class SetTimeOfDay(
    val timeOfDay: ZonedDate,
    val currentDateTime: LocalDateTime
) : PlanHeader()
