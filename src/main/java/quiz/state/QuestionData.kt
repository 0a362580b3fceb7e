/*
 * Groups a question with its answer choices, its global question metric and a flag for whether it
 * is in learning.
 */
package quiz.state

import com.cyriro.android.api.common.Choice
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Question

data class QuestionData(
    val question: Question,
    val answerChoices: List<Choice>,
    val globalQuestionMetric: GlobalQuestionMetric,
    val isLearning: Boolean,
)
