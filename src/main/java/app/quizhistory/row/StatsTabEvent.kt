package app.quizhistory.row

/**
 * Something the stats tab asks its view to do once.
 */
sealed class StatsTabEvent

object NoStatsTabEvent : StatsTabEvent()
