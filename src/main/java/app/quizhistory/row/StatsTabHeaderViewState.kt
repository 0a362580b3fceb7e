/*
 * Holds everything the stats header shows: resource ids for colors and widths, ready-made and
 * accessible texts, an Int visibility for the exam date circle, and percentages for the gauge bar
 * and dot.
 */
package app.quizhistory.row

import com.cyriro.android.util.AccessibleText

data class StatsTabHeaderViewState(
    val backgroundColorRes: Int,
    val blobTintColorRes: Int,
    val examNameText: String,
    val examDateText: String,
    val examDateCircleVisibility: Int,
    val examDateCircleWidthRes: Int,
    val examDateTextColorRes: Int,
    val correctAnsweredCountText: AccessibleText,
    val gaugeBarPercentage: Float,
    val gaugeDotPercentage: Float,
    val gaugeBarStartColorRes: Int,
    val gaugeBarEndColorRes: Int,
    val gaugeDotColorRes: Int,
    val gaugeDotBorderColorRes: Int,
    val averageStudyScoreText: String,
    val communityScoreText: AccessibleText
)
