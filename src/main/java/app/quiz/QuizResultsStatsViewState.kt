/*
 * Ready-to-display values for the results stats block: gauge bar and dot positions, texts, and
 * colours. As the @ColorRes marks require, the colours are given as resource ids rather than
 * colour values.
 */
package app.quiz

import androidx.annotation.ColorRes

import com.cyriro.android.util.AccessibleText

data class QuizResultsStatsViewState(
    val gaugeBarPercentage: Float,
    val gaugeDotPercentage: Float,
    @ColorRes val gaugeBarStartColorRes: Int,
    @ColorRes val gaugeBarEndColorRes: Int,
    @ColorRes val gaugeDotColorRes: Int,
    @ColorRes val gaugeDotBorderColorRes: Int,
    val scoreText: String,
    val answeredCorrectlyText: AccessibleText,
    val timeLabelText: String,
    val timeText: AccessibleText,
    @ColorRes val statBubbleColorRes: Int,
    val communityScoreVisibility: Int,
    val communityScoreText: AccessibleText,
    val averageTimePerQuestionText: AccessibleText,
)
