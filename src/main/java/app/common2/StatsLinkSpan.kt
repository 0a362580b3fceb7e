package app.common2

/**
 * A link inside a card's text: the first opens the referrals sheet, the second the help article on
 * what counts as a missed question (the study tab's handler reads them by ordinal).
 */
enum class StatsLinkSpan { REFERRALS, MISSED_QUESTIONS_LOGIC }
