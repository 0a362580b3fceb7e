/*
 * Immutable snapshot of the quiz results screen, which the reducer replaces with modified copies.
 * Data-class equality compares all twelve fields, and the presenter relies on this to skip states
 * that have not changed.
 */
package app.quiz

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.GlobalQuestionMetric as GlobalQuestionDateMetrics
import app.common2.MessageConfigSource as QuizResultsMessageConfigSource
import app.core.model.QuestionAndAnswer

data class QuizResultsState(
    val quiz: Quiz,
    val examData: ExamData,
    val openedFromQuiz: Boolean,
    val communityCardIsVisible: Boolean,
    val messageConfigSource: QuizResultsMessageConfigSource,
    val globalQuestionMetrics: List<GlobalQuestionDateMetrics>,
    val questionsAndAnswers: List<QuestionAndAnswer>,
    val tapEvent: QuizResultsEffect,
    val hasPremiumAccess: Boolean,
    val qotd: Question?,
    val showReferralCard: Boolean,
    val maxLevel: Int?
)
