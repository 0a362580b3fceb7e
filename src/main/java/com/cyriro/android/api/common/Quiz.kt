/*
 * Holds one quiz attempt as a Moshi JSON model that can also be passed through an Android Parcel.
 * The quiz's progress lives in three mutable fields: answers, the ordered finalizedQuestionSerials
 * list and the crossedOutAnswerChoices map. The helper methods read these fields to decide
 * progress, readiness and timeouts. Once objectId is set, these checks treat the quiz as finished
 * and stop any further crossing out.
 */
package com.cyriro.android.api.common

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.core.model.BackupMode
import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.core.model.MultiParcelCreator
import app.core.model.Platform
import java.time.LocalDateTime
import java.util.Collections
import kotlin.math.ceil

/**
 * When JSON has no createdAt, it defaults to the start time from startedAt, so it is never null.
 */
@JsonClass(generateAdapter = true)
data class Quiz(
    @Json(name = "objectId")
    val objectId: String?,
    @Json(name = "startedAt")
    var startedAt: ParseDate,
    @Json(name = "platform")
    var platform: Platform?,
    @Json(name = "examGuid")
    var examGuid: String,
    @Json(name = "mode")
    var mode: ExamType,
    @Json(name = "correctCount")
    var correctCount: Int,
    @Json(name = "incorrectCount")
    var incorrectCount: Int,
    @Json(name = "durationSeconds")
    var durationSeconds: Long,
    @Json(name = "answers")
    var answers: List<Answer>,
    @Json(name = "draleLor")
    var draleLor: ParsePointer?,
    @Json(name = "createdAt")
    var createdAt: LocalDateTime = startedAt.iso,
    @Json(name = "questionSerials")
    val questionSerials: List<String> = emptyList(),
    @Json(name = "timeLimitMinutes")
    val timeLimitMinutes: Int = 0,
    @Json(name = "showAnswersMode")
    val showAnswersMode: ExplanationTiming = ExplanationTiming.AS_I_GO,
    @Json(name = "submitAnswersMode")
    val submitAnswersMode: BackupMode? = BackupMode.AUTOMATIC,
    @Json(name = "selectedQuestionIndex")
    val selectedQuestionIndex: Int = 0,
    @Json(name = "finalizedQuestionSerials")
    var finalizedQuestionSerials: List<String> = emptyList(),
    @Json(name = "crossedOutAnswerChoices")
    var crossedOutAnswerChoices: Map<String, Set<String>> = emptyMap(),
    @Json(name = "allowExtraTime") val allowExtraTime: Boolean = false,
    @Json(name = "isOnBreak") val isOnBreak: Boolean = false,
    @Json(name = "resumedFromBreak") val resumedFromBreak: Boolean = false,
    @Json(name = "examVersion") val examVersion: ExamVersion? = null,
    @Json(name = "levelSubjectName") val levelSubjectName: String? = null,
    @Json(name = "levelUpProgress") val levelUpProgress: LevelUpProgress? = null,
    var retryCount: Int = 0,
) : Parcelable {

    // Time limit in tens of minutes, rounded up to a multiple of five
    val examTimeBucket: Int = when (mode) {
        // Worked example: a 90-minute limit gives 90 / 10 / 5 = 1.8, which rounds up to 2 and
        // becomes 10. Any limit from 1 to 50 minutes gives 5.
        ExamType.MOCK_EXAM -> ceil(timeLimitMinutes / 10.0 / 5.0).times(5).toInt()
        ExamType.QOTD -> 1
        else -> 0
    }

    // Length of the trailing run of correct answers among the finalized questions
    fun countPendingFinalizedAnswers(): Int = finalizedQuestionSerials.mapNotNull { serial ->
        answers.find { it.questionSerial == serial }
    }.takeLastWhile { it.isCorrect }.size

    // With 10 question serials, this returns true only when countAnsweredQuestions reaches 10. An
    // empty serial list returns false, however many answers exist.
    fun isReadyToSubmit(): Boolean {

        // Already has an objectId
        if (objectId != null) return true

        // At least one question must exist
        if (questionSerials.isEmpty()) return false

        return countAnsweredQuestions() == questionSerials.size
    }

    fun countAnsweredQuestions(): Int = if (objectId != null) questionSerials.size
    else {
        // In AS_I_GO mode (except QOTD), a selected answer counts only after its question is
        // finalized. In every other mode, any answer with a selection counts. Each matching Answer
        // entry is counted once.
        if (showAnswersMode == ExplanationTiming.AS_I_GO && mode != ExamType.QOTD) {
            answers.filter { it.selectedChoices.isNotEmpty() && finalizedQuestionSerials.contains(it.questionSerial) }.size
        } else {
            answers.filter { it.selectedChoices.isNotEmpty() }.size
        }
    }

    // A 30-minute limit expires at 1800 elapsed seconds. MOCK_EXAM never times out while
    // allowExtraTime is true.
    fun isTimeUp(): Boolean = (mode == ExamType.TIMED || (mode == ExamType.MOCK_EXAM && !allowExtraTime)) && objectId == null && durationSeconds >= timeLimitMinutes * 60

    fun toggleCrossedOutChoice(questionSerial: String, choiceId: String, crossedOut: Boolean) {
        // Finalized questions and quizzes with an objectId ignore cross-out changes.
        if (objectId != null || finalizedQuestionSerials.contains(questionSerial)) return
        val updated = crossedOutAnswerChoices.toMutableMap()
        val ids = updated[questionSerial] ?: emptySet()
        // The map changes only when the requested state differs from the current one. Removing the
        // last id leaves an empty set under that question key rather than deleting the key.
        if (!crossedOut && ids.contains(choiceId)) {
            updated[questionSerial] = ids - choiceId
        } else if (crossedOut && !ids.contains(choiceId)) {
            updated[questionSerial] = ids + choiceId
        }
        // The map is replaced with an unmodifiable copy rather than changed in place, so earlier
        // references to it keep their old contents.
        crossedOutAnswerChoices = if (updated.isEmpty()) emptyMap() else Collections.unmodifiableMap(LinkedHashMap(updated))
    }

    fun finalizeQuestion(questionSerial: String) {
        // Appending keeps the order in which questions were finalized, with no duplicates.
        // countPendingFinalizedAnswers depends on that order for its trailing run.
        if (!finalizedQuestionSerials.contains(questionSerial)) {
            finalizedQuestionSerials = finalizedQuestionSerials + questionSerial
        }
    }

    override fun describeContents(): Int = 0

    // Values are written in a fixed order, so any reader must consume them in exactly this
    // sequence. Each nullable object or enum is preceded by a 1 or 0 presence flag.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(objectId)
        out.writeParcelable(startedAt, flags)
        platform?.let { out.writeInt(1); out.writeString(it.name) } ?: out.writeInt(0)
        out.writeString(this.examGuid)
        out.writeString(mode.name)
        out.writeInt(this.correctCount)
        out.writeInt(this.incorrectCount)
        out.writeLong(this.durationSeconds)
        out.writeInt(this.answers.size)
        // Each answer is written inline after the count, with no separate presence flag.
        for (v in this.answers) v.writeToParcel(out, flags)
        draleLor?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: out.writeInt(0)
        out.writeSerializable(createdAt)
        out.writeStringList(questionSerials)
        out.writeInt(timeLimitMinutes)
        out.writeString(showAnswersMode.name)
        submitAnswersMode?.let { out.writeInt(1); out.writeString(it.name) } ?: out.writeInt(0)
        out.writeInt(selectedQuestionIndex)
        out.writeStringList(finalizedQuestionSerials)
        // The map is written as its entry count. Each entry then follows as its key, the size of
        // its set and every choice id.
        out.writeInt(crossedOutAnswerChoices.size)
        for ((key, value) in crossedOutAnswerChoices) {
            out.writeString(key)
            out.writeInt(value.size)
            for (choiceId in value) out.writeString(choiceId)
        }
        // Booleans are stored as the ints 1 or 0.
        out.writeInt(if (allowExtraTime) 1 else 0)
        out.writeInt(if (isOnBreak) 1 else 0)
        out.writeInt(if (resumedFromBreak) 1 else 0)
        examVersion?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: out.writeInt(0)
        out.writeString(levelSubjectName)
        levelUpProgress?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: out.writeInt(0)
        out.writeInt(retryCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Quiz> = MultiParcelCreator(2)
    }
}
