/*
 * Fills a Quiz from the mode, the start time wrapped in a ParseDate, the exam guid and the
 * optional version. Every other argument is fixed to zero, empty or null, and the platform is
 * Android.
 */
package app.factory

import app.core.model.ExamType
import app.core.model.Platform
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import java.time.LocalDateTime

/**
 * A new quiz of one exam, not yet answered nor recorded.
 */
object QuizFactory {
    fun create(mode: ExamType, startedAt: LocalDateTime, examGuid: String, examVersion: ExamVersion?): Quiz =
        Quiz(null, ParseDate(startedAt), Platform.ANDROID, examGuid, mode, 0, 0, 0L, emptyList(), null, examVersion = examVersion)
}
