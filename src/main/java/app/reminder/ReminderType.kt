/*
 * Each constant fixes its code, link text and title resource in its declaration; the codes differ,
 * so a code alone tells the two types apart.
 */
package app.reminder

import android.net.Uri
import com.cyriro.android.R

/**
 * The two reminders a user can schedule: question of the day and study. [code] is the base request
 * code of its alarms and the "ConfigType" extra of NotificationService, [uri] the deep link its
 * notification opens, [titleRes] the notification title.
 */
enum class ReminderType(val code: Int, private val link: String, val titleRes: Int) {
    QOTD(100, "https://app.example/qotd", R.string.reminder_qotd_title),
    STUDY(200, "https://app.example/study", R.string.reminder_study_title);

    /**
     * Parsed again on every read, so each access builds a new Uri.
     */
    val uri: Uri
        get() = Uri.parse(link)
}
