/*
 * One value per grid tab except all: flagged, unanswered, answered.
 */
package app.questiongrid

/** The single row a grid tab shows when it holds no question. */
enum class EmptyTabPlaceholder {
    NO_FLAGGED,
    NO_UNANSWERED,
    NO_ANSWERED
}
