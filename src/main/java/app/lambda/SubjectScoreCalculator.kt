/*
 * Turns one subject's counts into the display model of a score row, with visible text and spoken
 * text for both the count and the percentage. The bar's colors are fixed resources; only the
 * divider's visibility comes from the caller.
 */
package app.lambda

import android.content.res.Resources
import app.account2.SubjectInfo
import com.cyriro.android.R
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.util.AccessibleText
import kotlin.math.roundToInt

/** A subject's score row from its answered and correct counts. */
class SubjectScoreCalculator(private val resources: Resources) {

    fun toSubjectScore(info: SubjectInfo, dividerIsVisible: Boolean): SubjectScore {
        // percentCorrect is a fraction scaled to percent and rounded to the nearest integer. For
        // example, 0.666 gives 66.6 and then 67, so the bar shows 67 and the text reads "67 %".
        // roundToInt throws IllegalArgumentException on NaN.
        val percent = (info.percentCorrect * 100).roundToInt()
        return SubjectScore(
            subjectNameText = info.subject,
            correctCountText = AccessibleText(
                "${info.correctQuestionCount}/${info.answeredQuestionCount}",
                resources.getString(R.string.subject_x_of_y_correct, info.correctQuestionCount, info.answeredQuestionCount)
            ),
            progressBarProgress = percent,
            progressBarIndicatorColorRes = R.color.study_dot_correct,
            progressBarIndicatorBorderColorRes = R.color.study_dot_incorrect,
            scoreText = AccessibleText("$percent %", resources.getString(R.string.subject_score_percent, percent)),
            dividerIsVisible = dividerIsVisible
        )
    }
}
