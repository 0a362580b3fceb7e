/*
 * Wraps the private "AppPreferences" SharedPreferences in typed properties. Enums are stored as
 * ordinals and read back by indexing the enum's values. Reminder settings are assembled from
 * several keys on every read. Some flags are scoped to the selected exam by appending its
 * uppercased GUID to the key, which is looked up through ExamPreferences at each access.
 */
package app.account2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.core.model.BackupMode
import app.core.model.ExplanationTiming
import app.core.model.SortOrder
import app.core.model.ThemeMode
import app.core.model.Weekday
import java.time.LocalTime
import java.util.LinkedHashMap

class PreferenceStore(
    context: Context,
    private val selectedExamData: ExamPreferences
) {
    val prefs: SharedPreferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)

    /**
     * An ordinal outside the enum's range makes the getter throw. Reordering ThemeMode changes
     * what stored values mean, and the same holds for the other ordinal-backed properties.
     */
    var displayPreference: ThemeMode
        get() = ThemeMode.values()[prefs.getInt("DisplayPreference", 0)]
        set(value) = prefs.edit { putInt("DisplayPreference", value.ordinal) }

    /**
     * Reads false when no exam is selected. Otherwise the flag is per exam; for example, GUID abc
     * uses the key HasSeenPostExamSurvey-ABC.
     */
    val hasSeenPostExamSurvey: Boolean
        get() = selectedExamData.loadExamData()?.compositeKey?.examGuid?.uppercase()
            ?.let { prefs.getBoolean("HasSeenPostExamSurvey-$it", false) } ?: false

    /** Whether the stats tab has asked once about the selected exam's passed date. */
    fun wasPastExamDatePromptShown(): Boolean =
        prefs.getBoolean("PastExamDatePromptShown-${selectedExamData.loadExamData()?.compositeKey?.examGuid?.uppercase()}", false)

    /**
     * Unlike the survey flag, this key is built even with no selected exam, where the interpolated
     * null makes it end in "-null". Getter and setter share that key.
     */
    fun setPastExamDatePromptShown(shown: Boolean) = prefs.edit {
        putBoolean("PastExamDatePromptShown-${selectedExamData.loadExamData()?.compositeKey?.examGuid?.uppercase()}", shown)
    }

    /**
     * The time is stored as seconds of the day, with -1 meaning unset; for example, 30600 reads
     * back as 08:30. For this reminder the message is always empty and the countdown always off.
     */
    val qotdReminder: ReminderPreferences
        get() {
            return ReminderPreferences(
                isEnabled = prefs.getBoolean("QotdReminderEnabled", false),
                daySelections = prefs.getInt("QotdReminderSelectedDays", 0).unpackSelectedDays(),
                time = prefs.getLong("QotdReminderTime", -1L)
                    .takeIf { it != -1L }?.let { LocalTime.ofSecondOfDay(it) },
                customMessage = "",
                showExamCountdown = false
            )
        }

    var showAnswersMode: ExplanationTiming
        get() = ExplanationTiming.values()[prefs.getInt("ShowAnswersMode", ExplanationTiming.AS_I_GO.ordinal)]
        set(value) = prefs.edit { putInt("ShowAnswersMode", value.ordinal) }

    val studyReminder: ReminderPreferences
        get() {
            return ReminderPreferences(
                isEnabled = prefs.getBoolean("StudyReminderEnabled", false),
                daySelections = prefs.getInt("StudyReminderSelectedDays", 0).unpackSelectedDays(),
                time = prefs.getLong("StudyReminderTime", -1L)
                    .takeIf { it != -1L }?.let { LocalTime.ofSecondOfDay(it) },
                customMessage = prefs.getString("StudyReminderCustomMessage", "")!!,
                showExamCountdown = prefs.getBoolean("StudyReminderShowExamCountdown", false)
            )
        }

    var submitAnswersMode: BackupMode
        get() = BackupMode.entries[prefs.getInt("SubmitAnswersMode", BackupMode.AUTOMATIC.ordinal)]
        set(value) = prefs.edit { putInt("SubmitAnswersMode", value.ordinal) }

    /** Whether the user has once expanded the choose-plan screen's comparison table (ComparisonTableExpandHandler). */
    var hasExpandedTable: Boolean
        get() = prefs.getBoolean("HasExpandedTable", false)
        set(value) = prefs.edit { putBoolean("HasExpandedTable", value) }

    /** Stored as the ordinal that SettingsViewModel reads back from "SubjectOrder". */
    var subjectOrder: SortOrder
        get() = SortOrder.values()[prefs.getInt("SubjectOrder", 0)]
        set(value) = prefs.edit { putInt("SubjectOrder", value.ordinal) }

    /**
     * Does nothing when no exam is selected.
     */
    fun setHasSeenPostExamSurvey(hasSeen: Boolean) {
        selectedExamData.loadExamData()?.compositeKey?.examGuid?.uppercase()?.let { examGuid ->
            prefs.edit { putBoolean("HasSeenPostExamSurvey-$examGuid", hasSeen) }
        }
    }

    /**
     * Skipped when no exam is selected, so the value is always scoped to one exam's GUID.
     */
    fun setLevelUpLastStudiedSubject(subjectId: String?) {
        selectedExamData.loadExamData()?.compositeKey?.examGuid?.uppercase()?.let { examGuid ->
            prefs.edit { putString("LevelUpLastStudiedSubject-$examGuid", subjectId) }
        }
    }

    companion object {
        // Selected days are stored as a bit mask, one bit per weekday ordinal.
        fun Map<Weekday, Boolean>.pack(): Int = entries.fold(0) { acc, (day, isSelected) ->
            acc or ((if (isSelected) 1 else 0) shl day.ordinal)
        }

        /**
         * Returns an entry for every Weekday in declaration order, true where that ordinal's bit
         * is set, so a mask of 5 marks ordinals 0 and 2 and a mask of 0 marks none.
         */
        fun Int.unpackSelectedDays(): LinkedHashMap<Weekday, Boolean> =
            Weekday.entries.associateTo(LinkedHashMap()) { day ->
                day to (this and (1 shl day.ordinal) != 0)
            }
    }
}
