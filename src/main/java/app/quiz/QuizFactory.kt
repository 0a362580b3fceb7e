/*
 * Thin wrapper over createQuiz: the list given as selectedSubjectIds becomes the quiz's
 * questionSerials. Time limit, exam link, extra time, version and level subject keep createQuiz's
 * defaults.
 */
package app.quiz

import app.core.model.BackupMode
import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.quizbuilder.createQuiz
import com.cyriro.android.api.common.Quiz
import java.time.LocalDateTime

/** New quizzes made of given questions, such as the question of the day. */
object QuizFactory {
    fun create(
        mode: ExamType,
        startedAt: LocalDateTime,
        explanationTiming: ExplanationTiming,
        backupMode: BackupMode,
        selectedSubjectIds: List<String>
    ): Quiz = createQuiz(mode, startedAt, explanationTiming, backupMode, questionSerials = selectedSubjectIds)
}
