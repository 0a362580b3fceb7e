/*
 * Bundles the injected date-time utility and resources with a formatter that writes the full month
 * name, the day, and a four-digit year.
 */
package app.cylebex

import android.content.res.Resources
import app.common2.DateTimeUtil
import java.time.format.DateTimeFormatter
import javax.inject.Inject

class ExamDateFormatter
@Inject
constructor(
  val currentDateTimeWrapper: DateTimeUtil,
  val resources: Resources
) {
  val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d, yyyy")
}
