/*
 * Pairs the header view state with the list of StatsTabRow rows for the stats tab.
 */
package app.quizhistory.row

data class StatsTabViewState(val headerViewState: StatsTabHeaderViewState, val rows: List<StatsTabRow>)
