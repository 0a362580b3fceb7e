package app.quizbuilder

import app.core.model.BackupMode
import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.core.model.Platform
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParsePointer
import com.cyriro.android.api.common.Quiz
import java.time.LocalDateTime

/**
 * A new, unanswered quiz of the given kind, started now on this device. Its questions come later
 * from the fetch request that travels with it; a mock exam points at its DraleLor.
 */
fun createQuiz(
    mode: ExamType,
    startedAt: LocalDateTime,
    showAnswersMode: ExplanationTiming,
    submitAnswersMode: BackupMode,
    timeLimitMinutes: Int = 0,
    draleLorId: String? = null,
    allowExtraTime: Boolean = false,
    examVersion: ExamVersion? = null,
    levelSubjectName: String? = null,
    questionSerials: List<String> = emptyList()
): Quiz = Quiz(
    objectId = null,
    startedAt = ParseDate(startedAt),
    platform = Platform.ANDROID,
    examGuid = "",
    mode = mode,
    correctCount = 0,
    incorrectCount = 0,
    durationSeconds = 0,
    answers = emptyList(),
    draleLor = draleLorId?.let { ParsePointer(className = "DraleLor", objectId = it) },
    questionSerials = questionSerials,
    timeLimitMinutes = timeLimitMinutes,
    showAnswersMode = showAnswersMode,
    submitAnswersMode = submitAnswersMode,
    allowExtraTime = allowExtraTime,
    examVersion = examVersion,
    levelSubjectName = levelSubjectName
)
