/*
 * Builds the finished-exam properties for a quiz. It combines the quiz's own answers, duration and
 * extra-time choice with the stored quiz history and the question bank from the datastore. The
 * exam name falls back to "Unknown", and feedbackResponse starts empty.
 */
package app.screens

import app.account2.ExamPreferences
import app.account2.UserDataStore
import app.core.model.ExamType
import com.cyriro.android.api.common.Quiz
import kotlin.math.roundToInt

class DraleLorStatsCalculator(
    private val datastore: UserDataStore,
    private val selectedExamData: ExamPreferences
) {
    companion object {
        fun buildDraleLorFinishedParams(
            calculator: DraleLorStatsCalculator,
            quiz: Quiz,
            finishedDraleLor: Boolean
        ): DraleLorFinishedParams {
            val abandoned = !finishedDraleLor
            val examName = calculator.selectedExamData.loadExamData()?.name ?: "Unknown"

            val questionCount = quiz.questionSerials.size
            val answeredCount =
                quiz.answers.count { answer -> answer.selectedChoices.isNotEmpty() }
            val percentageAnswered =
                if (questionCount > 0) (answeredCount * 100f / questionCount).roundToInt() else 0

            // Counts distinct question serials answered outside mock exams, so a question answered
            // in two quizzes counts once.
            val completedQuestionCount = calculator.datastore.questions.filter { it.mode != ExamType.MOCK_EXAM }
                .flatMap { it.answers }.distinctBy {
                    it.questionSerial
                }.size
            val bankQuestionCount = (calculator.datastore.examQuestions?.allQuestions ?: listOf()).size
            val percentQuestionBankCompleted =
                if (bankQuestionCount > 0) (completedQuestionCount * 100f / bankQuestionCount).roundToInt() else 0
            val priorMockExamsCompleted =
                calculator.datastore.questions.count { it.mode == ExamType.MOCK_EXAM }

            return DraleLorFinishedParams(
                abandoned = abandoned,
                examName = examName,
                percentageAnswered = percentageAnswered,
                minutesInExam = (quiz.durationSeconds / 60f).roundToInt(),
                choseExtraTime = quiz.allowExtraTime,
                percentQuestionBankCompleted = percentQuestionBankCompleted,
                priorMockExamsCompleted = priorMockExamsCompleted,
                feedbackResponse = "",
            )
        }
    }
}
