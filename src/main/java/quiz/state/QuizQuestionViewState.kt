/*
 * Describes the whole quiz question screen in one value: header, optional passage, answer cards,
 * check and next buttons, explanation and community stats, plus flags for review mode, loading,
 * error and motivational display.
 */
package quiz.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * answerCards uses the AnswerCard base type, so one list can hold either card kind. The error
 * subtitle and refresh button text resources are required even when errorIsVisible is false.
 */
data class QuizQuestionViewState(
    val questionSerial: String,
    val headerState: HeaderState,
    val showPassageState: ShowPassageState?,
    val answerCards: List<AnswerCard>,
    val answerContentIsVisible: Boolean,
    val checkAnswerButtonIsVisible: Boolean,
    val checkAnswerButtonIsEnabled: Boolean,
    val nextQuestionButtonIsVisible: Boolean,
    val answerCardsBorderIsInvisible: Boolean,
    @DrawableRes val answerCardsBorderTintColorRes: Int,
    val explanationCardState: ExplanationCardState?,
    val communityStatsState: CommunityStatsState?,
    val isReviewMode: Boolean,
    val unansweredGroupIsVisible: Boolean,
    val loadingSkeletonIsVisible: Boolean,
    val errorIsVisible: Boolean,
    @StringRes val errorSubtitleTextRes: Int,
    @StringRes val refreshQuizButtonTextRes: Int,
    val motivationalMomentIsVisible: Boolean
)
