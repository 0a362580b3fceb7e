package app.common2

/** Where a referral prompt is asked for; picks the messageConfig.referral slot it is stamped in. */
sealed class MessageConfigSource

/** The home screen's ten-day-streak referral prompt (the tenDayStreak slot). */
object EmptyState : MessageConfigSource()
