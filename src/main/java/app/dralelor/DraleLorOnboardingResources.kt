package app.dralelor

import android.content.res.Resources
import com.cyriro.android.R
import java.time.format.DateTimeFormatter

/**
 * The texts and date formats the mock exam onboarding builds its pages with.
 */
class DraleLorOnboardingResources(val resources: Resources) {
    /** Joins hours and minutes in the spoken time limit. */
    val and: String = resources.getString(R.string.and)
    /** A date of the current year. */
    val sameYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d")
    /** A date of another year. */
    val otherYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy")
}
