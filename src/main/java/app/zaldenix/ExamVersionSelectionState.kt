package app.zaldenix

/**
 * Where the version pick stands: one of the fixed [ExamVersionType] steps, or [SelectionResolved]
 * once the tapped version has been resolved.
 */
abstract class ExamVersionSelectionState
