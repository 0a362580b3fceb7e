/*
 * Groups what SettingsTabViewModel needs to format its texts and adds formatting helpers for the
 * plan card and the exam card. joinExamNames puts a comma and a space between names and appends
 * the suffix directly, so an empty list gives only the suffix.
 */
package app.settings

import android.content.res.Resources
import app.ui.widgets.DateViewFormatter
import com.cyriro.android.api.common.ExamMetadata
import java.time.format.DateTimeFormatter

/**
 * What SettingsTabViewModel formats its texts with (the graph's SettingsTabDependencies): the exam
 * card's date formatter (the graph's SettingsValueMapper, variant 0), the plan card's
 * SubtitleFormatter (the graph's DispatchHelper) and the app's resources.
 */
class AppContext(
    val examText: DateViewFormatter,
    val examSubtitles: SubtitleFormatter,
    val resources: Resources,
)

/** The plan card's texts: renewal and expiry dates, and the names of the other exams joined. */
class SubtitleFormatter(val resources: Resources) {
    /**
     * Full month name, unpadded day and four-digit year, in the default locale. It is built once
     * per SubtitleFormatter.
     */
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d, yyyy")

    /** The exams' names, separated by commas, followed by the suffix. */
    fun joinExamNames(exams: List<ExamMetadata>, suffix: String): CharSequence =
        exams.joinToString(", ") { it.name } + suffix
}

/** The exam card's date format (the variant DateViewFormatter was made with). */
val DateViewFormatter.scheduledExamDateFormat: DateTimeFormatter
    get() = dateFormatter
