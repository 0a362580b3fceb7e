/*
 * Holds everything the quiz results screen renders: header, stats, subject scores, visibility
 * values for cards and the retake button with its text, and a row list plus count for each of the
 * four tabs. The row lists are typed List<Any>, but QuestionsListAdapter.submitItems casts each
 * element to QuizSubmissionDialogUtil, so any other element type throws.
 */
package app.quiz

import androidx.annotation.StringRes
import subjectscores.SubjectScoresViewState

data class QuizResultsViewState(
    val headerViewState: QuizResultsHeaderViewState,
    val statsViewState: QuizResultsStatsViewState,
    val communityCardVisibility: Int,
    val retakeQuizButtonVisibility: Int,
    @StringRes val retakeQuizButtonTextRes: Int,
    val questionRowsAllTab: List<Any>,
    val questionRowsFlaggedTab: List<Any>,
    val questionRowsIncorrectTab: List<Any>,
    val questionRowsCorrectTab: List<Any>,
    val questionCountAllTab: Int,
    val questionCountFlaggedTab: Int,
    val questionCountIncorrectTab: Int,
    val questionCountCorrectTab: Int,
    val subjectScoresViewState: SubjectScoresViewState?,
    val showConfetti: Boolean,
    val referralCardVisibility: Int,
    @StringRes val referralCardTitleText: Int,
    @StringRes val referralCardBodyText: Int
)
