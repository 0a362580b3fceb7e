/*
 * Turns a row tap in one results tab into a QuestionRowSelectionAndTab, tags it with the tab that
 * tabIndex names, and pushes it to the adapter's rowClickSource.
 */
package app.quiz

class SelectionTabClickHandler(val adapter: QuizResultsAdapter,
                               val tabIndex: Int) : Function1<QuestionRowSelection, Unit> {
    override fun invoke(selection: QuestionRowSelection) {
        // Indexes 0 to 2 map to all, correct and flagged; any other index, negatives included,
        // counts as the incorrect tab.
        val tab = when (tabIndex) {
            0 -> SelectionTab.ALL
            1 -> SelectionTab.CORRECT
            2 -> SelectionTab.FLAGGED
            else -> SelectionTab.INCORRECT
        }
        adapter.rowClickSource.onNext(QuestionRowSelectionAndTab(selection, tab))
    }
}
