/*
 * Entries run in a different order from QuestionTab, so mapping between the two by ordinal would
 * pick other tabs.
 */
package app.quiz

import com.cyriro.android.R

/**
 * The tab a tapped question row came from; its title becomes the review screen's title.
 */
enum class SelectionTab(val titleRes: Int) {
    ALL(R.string.review_tab_all),
    CORRECT(R.string.review_tab_correct),
    FLAGGED(R.string.review_tab_flagged),
    INCORRECT(R.string.review_tab_incorrect)
}
