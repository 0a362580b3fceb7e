/*
 * Screen action holding metrics; StateMapper fills it with answered-question metrics only.
 */
package app.quizhistory.row

import com.cyriro.android.api.common.GlobalQuestionMetric

data class SetGlobalQuestionMetrics(val metrics: List<GlobalQuestionMetric>) : ScreenAction()
