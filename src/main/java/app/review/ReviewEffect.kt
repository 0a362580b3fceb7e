/*
 * NoEffect is the only effect here, and actionSource filters it out.
 */
package app.review

/**
 * What the review tab asks its view to do once.
 */
sealed class ReviewEffect

object NoEffect : ReviewEffect()

/** ReviewActionHandler names the empty effect NoOpAction. */
typealias NoOpAction = NoEffect
