/*
 * One-shot effects the stats view model derives from a state; NoStatsTabEvent means none and
 * navigationEvents filters it out.
 */
package app.quizhistory.row

/**
 * Something the stats tab asks its view to do once.
 */
sealed class StatsTabEvent

object NoStatsTabEvent : StatsTabEvent()

/** The exam date has passed: the tab asks once before opening the date picker again. */
object NoExamDateResult : StatsTabEvent()
