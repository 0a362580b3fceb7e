/*
 * Action that makes the reducer replace the state's global question metrics.
 */
package app.quiz

import com.cyriro.android.api.common.GlobalQuestionMetric as GlobalQuestionDateMetrics

data class SetGlobalQuestionMetrics(val metrics: List<GlobalQuestionDateMetrics>) : QuizResultsAction()
