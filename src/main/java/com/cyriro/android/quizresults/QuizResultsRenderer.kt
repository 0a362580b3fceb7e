/*
 * Writes one QuizResultsViewState onto the results fragment's views each time it is called,
 * covering the header, the score gauge, the stat bubbles, the optional cards and the question
 * tabs. Optional sections are shown or hidden through both of the root's end-state constraint sets
 * rather than on the views, and the question rows go to the fragment's per-tab adapters. It reads
 * and sets the fragment's loaded flag so confetti starts once, and it needs the fragment's
 * binding, adapter and tabBindings to be in place.
 */
package com.cyriro.android.quizresults

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.chooseplan.billing.setAccessibleText
import app.quiz.QuestionTab
import app.quiz.QuizResultsViewState
import app.base.DelayedRunnable
import com.cyriro.android.R

/**
 * Draws a results view state on the fragment's views: the results branch (kind 1) of the R8-merged
 * app/store/FragmentBinder.kt, moved here. The tabs are QuestionTab (the code's QuizResultsTab).
 */
class QuizResultsRenderer(private val fragment: QuizResultsFragment) {

    /**
     * Every line reads fragment.binding's views, so this must only run while the fragment has a
     * view.
     */
    fun bind(state: QuizResultsViewState) {
        with(fragment.binding) {
            // Both constraint sets get every visibility change, so the layout stays consistent
            // whichever end state is applied.
            val constraintSets = listOf(
                root.getConstraintSet(R.id.endState_downloadContent),
                root.getConstraintSet(R.id.endState)
            )
            val statsViewState = state.statsViewState
            // For example, a scoreText of "85" shows as "85%" on the gauge and is read aloud as
            // "85%".
            val scorePercentText = "${statsViewState.scoreText}%"

            val headerViewState = state.headerViewState
            headerIcon.setImageResource(headerViewState.quizModeIconRes)
            headerTitle.setText(headerViewState.quizModeLabelText)
            headerSubtitle.setText(headerViewState.quizModeShortDescLabelText)
            quizDateTime.setAccessibleText(headerViewState.dateTimeText)

            // The view state's percentages are fractions of 1, so the gauge runs from 0 to 1.
            gauge.setValues(0f, statsViewState.gaugeBarPercentage, 1f)
            gauge.setDotPercentage(statsViewState.gaugeDotPercentage)
            // Colour resources resolve against the gauge's own context, so they follow that view's
            // theme.
            gauge.primaryPaint.color = ContextCompat.getColor(gauge.context, statsViewState.gaugeBarStartColorRes)
            gauge.secondaryPaint.color = ContextCompat.getColor(gauge.context, statsViewState.gaugeBarEndColorRes)
            // The paint colors are changed directly, so the gauge is invalidated to redraw with
            // them.
            gauge.invalidate()
            // The dot only shows when the community score is visible, which keeps it tied to the
            // community score text.
            gauge.setDotIsVisible(statsViewState.communityScoreVisibility == View.VISIBLE)
            gaugePercentText.setText(scorePercentText)
            // The score view shows the bare number ("85") while its description is the percent
            // text.
            scoreView.setText(statsViewState.scoreText)
            scoreView.contentDescription = scorePercentText
            answeredCorrectlyView.setText(statsViewState.answeredCorrectlyText.text)
            // Each stat pairs visible text with a separate description set on the bubble, so a
            // screen reader gets the description for the bubble.
            answeredCorrectlyBubble.contentDescription = statsViewState.answeredCorrectlyText.contentDescription
            timeLabelView.setText(statsViewState.timeLabelText)
            timeView.setText(statsViewState.timeText.text)
            timeBubble.contentDescription = statsViewState.timeText.contentDescription
            // The bubble colour is resolved once and tints both bubble backgrounds, so the two
            // always match.
            val statBubbleColor = ContextCompat.getColor(root.context, statsViewState.statBubbleColorRes)
            DrawableCompat.setTint(answeredCorrectlyBubble.background, statBubbleColor)
            DrawableCompat.setTint(timeBubble.background, statBubbleColor)
            communityScore.setAccessibleText(statsViewState.communityScoreText)
            averageTimePerQuestion.setAccessibleText(statsViewState.averageTimePerQuestionText)

            // Visibility of these views goes through the constraint sets rather than the views
            // themselves.
            constraintSets.forEach { constraintSet ->
                constraintSet.setVisibility(R.id.averageTimeGroup, statsViewState.communityScoreVisibility)
                // Unlike averageTimeGroup above, which reuses the community score visibility, the
                // community card and the retake button take their own visibility fields.
                constraintSet.setVisibility(R.id.communityCardLayout, state.communityCardVisibility)
                constraintSet.setVisibility(R.id.retakeContentButton, state.retakeQuizButtonVisibility)
            }

            retakeQuizButton.setText(state.retakeQuizButtonTextRes)

            // A null subject scores state hides the widget in both constraint sets instead of
            // leaving stale scores visible.
            state.subjectScoresViewState.let { vs ->
                if (vs != null) {
                    constraintSets.forEach { constraintSet ->
                        constraintSet.setVisibility(R.id.subjectScoresWidget, View.VISIBLE)
                    }

                    subjectScoresWidget.apply {
                        setTitleText(context.getString(R.string.quiz_results_subject_scores_title))
                        setScores(vs)
                        // refresh must follow setScores, because setScores only stores the state;
                        // without it the widget keeps its old rows.
                        refresh()
                    }
                } else {
                    constraintSets.forEach { constraintSet ->
                        constraintSet.setVisibility(R.id.subjectScoresWidget, View.GONE)
                    }
                }
            }

            // The loaded flag makes confetti start at most once per fragment instance, even though
            // this runs on every state emission.
            if (state.showConfetti && !fragment.loaded) {
                // Set before posting, so a state that arrives during the 500 ms delay does not
                // schedule a second run.
                fragment.loaded = true
                // Inside with, this is the binding, so the delayed runnable gets the same binding
                // that was just drawn.
                root.postDelayed(DelayedRunnable(7, this), 500L)
            }

            referralCard.setTitle(state.referralCardTitleText)
            referralCard.setBody(state.referralCardBodyText)
            // The referral text is set even when its visibility hides the card.
            constraintSets.forEach { constraintSet ->
                constraintSet.setVisibility(R.id.referralCardLayout, state.referralCardVisibility)
            }

            val adapter = fragment.adapter
            // Each tab adapter receives its own precomputed list from the state; the renderer does
            // no filtering of its own.
            adapter.allTabAdapter.submitItems(state.questionRowsAllTab)
            adapter.correctTabAdapter.submitItems(state.questionRowsCorrectTab)
            adapter.incorrectTabAdapter.submitItems(state.questionRowsIncorrectTab)
            adapter.flaggedTabAdapter.submitItems(state.questionRowsFlaggedTab)

            val tabBindings = fragment.tabBindings

            // A tab with no binding is skipped, so its count is just not updated.
            tabBindings[QuestionTab.ALL]?.firstText?.text = state.questionCountAllTab.toString()
            // Counts are plain integer text, e.g. a questionCountFlaggedTab of 3 shows "3" on the
            // flagged tab.
            tabBindings[QuestionTab.FLAGGED]?.firstText?.text = state.questionCountFlaggedTab.toString()
            tabBindings[QuestionTab.INCORRECT]?.firstText?.text = state.questionCountIncorrectTab.toString()
            tabBindings[QuestionTab.CORRECT]?.firstText?.text = state.questionCountCorrectTab.toString()
        }
    }
}
