/*
 * Three taps, each a singleton; NoSelection marks that no tap is pending.
 */
package app.review

/**
 * A tap on the review tab that leads somewhere; the state keeps it until its effect is handled.
 */
sealed class ReviewAction

/** ReviewMapper names the same taps ReviewSelection. */
typealias ReviewSelection = ReviewAction

object FilterButtonTapped : ReviewAction()

object StartQuick10 : ReviewAction()

object NoSelection : ReviewAction()
