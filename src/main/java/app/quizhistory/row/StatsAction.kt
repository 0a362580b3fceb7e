package app.quizhistory.row

/** What a stats dialog step asks StatsActionConsumer (kind 0) to show or close. */
sealed class StatsAction

/** Ask whether to reset the stats. */
object ResetStatsAction : StatsAction()

/** Close the dialog shown. */
object DismissAction : StatsAction()

/** The referral link could not be shared. */
object ReferralButton : StatsAction()

/** Nothing to show. */
object IdleAction : StatsAction()
