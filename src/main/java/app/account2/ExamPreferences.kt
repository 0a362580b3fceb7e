/*
 * Stores the selected exam and per-exam sync data in the private "ExamData" shared preferences and
 * publishes changes through BehaviorSubjects. At construction, a stored exam, if complete, is
 * pushed into examDataSubject, and highestVersionSubject gets an initial Unit, so new subscribers
 * receive a value at once. Each save writes to preferences and then emits again.
 * selectedExamCompositeKey is re-read from preferences on every access. The sync-time methods and
 * contentUrl depend on it, so an exam must have been saved before they work.
 */
package app.account2

import android.content.Context
import androidx.core.content.edit
import app.json.KindAdapter
import io.reactivex.rxjava3.subjects.BehaviorSubject
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.CompositeKey
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale

class ExamPreferences(context: Context) {

    val prefs = context.getSharedPreferences("ExamData", Context.MODE_PRIVATE)
    val examDataSubject = BehaviorSubject.create<ExamData>()
    /**
     * Emits only a change signal; the versions themselves live in preferences.
     */
    val highestVersionSubject = BehaviorSubject.create<Unit>()

    init {
        loadExamData()?.let(examDataSubject::onNext)
        highestVersionSubject.onNext(Unit)
    }

    /**
     * Same instance as examDataSubject, not a copy, so subscribers here see every save.
     */
    val selectedExamData = examDataSubject

    /**
     * Null when no key is stored; otherwise the stored string is parsed with KindAdapter on each
     * read.
     */
    val selectedExamCompositeKey: CompositeKey?
        get() = prefs.getString(KEY_COMPOSITE_KEY, null)?.let { KindAdapter<CompositeKey>(9).fromJsonValue(it) }

    val highestExamVersionSeen = highestVersionSubject

    /**
     * Returns data only when name, composite key and app id are all stored; for example, name and
     * app id without a key give null. The two flags default to false when missing.
     */
    fun loadExamData(): ExamData? {
        val name = prefs.getString(KEY_NAME, null)
        val compositeKey = selectedExamCompositeKey
        val appId = prefs.getString(KEY_APP_ID, null)
        val isFreeExam = prefs.getBoolean(KEY_IS_FREE_EXAM, false)
        val hideReferences = prefs.getBoolean(KEY_HIDE_REFERENCES, false)
        if (name != null && compositeKey != null && appId != null) {
            return ExamData(name, compositeKey, appId, isFreeExam, hideReferences)
        }
        return null
    }

    /**
     * Null input is ignored: nothing is written and nothing is emitted. Each field is applied in
     * its own edit, and the emission follows all of them, so a subscriber that reloads sees the
     * new values.
     */
    fun saveExamData(examData: ExamData?) {
        if (examData != null) {
            prefs.edit { putString(KEY_NAME, examData.name) }
            prefs.edit { putString(KEY_COMPOSITE_KEY, examData.compositeKey?.toString()) }
            prefs.edit { putString(KEY_APP_ID, examData.appId) }
            prefs.edit { putBoolean(KEY_IS_FREE_EXAM, examData.isFreeExam) }
            prefs.edit { putBoolean(KEY_HIDE_REFERENCES, examData.hideReferences) }

            examDataSubject.onNext(examData)
        }
    }

    /**
     * Keyed by exam guid alone, so saving any version of the same exam overwrites the previous
     * value.
     */
    fun saveHighestExamVersionSeen(compositeKey: CompositeKey) {
        val key = "${compositeKey.examGuid}-HighestExamVersionSeen"
        prefs.edit { putString(key, compositeKey.examVersion.toString()) }
        highestVersionSubject.onNext(Unit)
    }

    /**
     * Root-locale uppercasing keeps the path the same whatever the device language is.
     */
    val contentUrl: String
        get() = loadExamData()?.let { examData ->
            val path = examData.compositeKey.toString().uppercase(Locale.ROOT)
            "https://s3.amazonaws.com/exam-content-4.0/$path/"
        }.orEmpty()

    /**
     * Throws IllegalStateException when no exam is selected. Values are epoch seconds in the
     * system zone, and a missing or zero value yields null.
     */
    fun getUserDataLastSyncTime(): LocalDateTime? {
        val key = selectedExamCompositeKey
            ?: error("No selected exam, cannot get userDataLastSyncTimeKey")
        val syncTime = prefs.getLong(buildPrefKey(key, KEY_USER_DATA_LAST_SYNC_TIME), 0)
        return if (syncTime > 0) {
            Instant
                .ofEpochSecond(syncTime)
                .atZone(ZoneId.systemDefault()).toLocalDateTime()
        } else {
            null
        }
    }

    /**
     * A null time is stored as 0, which getUserDataLastSyncTime reads back as null. With no exam
     * selected, the error is thrown inside the edit block before apply, so nothing is written.
     */
    fun saveUserDataLastSyncTime(time: LocalDateTime?) =
        prefs.edit {
            selectedExamCompositeKey?.let {
                putLong(
                    buildPrefKey(it, KEY_USER_DATA_LAST_SYNC_TIME),
                    time?.atZone(ZoneId.systemDefault())?.toEpochSecond() ?: 0
                )
            }
                ?: error("No selected exam, cannot get userDataLastSyncTimeKey")
        }

    /**
     * buildPrefKey uses only the major version, so two versions of one exam with the same major
     * share a key, e.g. guid abc with major 4 gives "abc_4-UserDataLastSyncTime".
     */
    companion object {
        private const val KEY_NAME = "Name"
        private const val KEY_COMPOSITE_KEY = "CompositeKey"
        private const val KEY_APP_ID = "AppId"
        private const val KEY_IS_FREE_EXAM = "IsFreeExam"
        private const val KEY_HIDE_REFERENCES = "HideReferences"
        private const val KEY_USER_DATA_LAST_SYNC_TIME = "UserDataLastSyncTime"

        // Per-exam preference key: "<guid>_<version>-<name>"
        @JvmStatic
        fun buildPrefKey(key: CompositeKey, name: String): String =
            "${key.examGuid}_${key.examVersion.major}-$name"
    }
}
