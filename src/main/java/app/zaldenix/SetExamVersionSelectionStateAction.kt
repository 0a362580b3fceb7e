/*
 * Action whose state replaces the screen's selection state when reduced.
 */
package app.zaldenix

data class SetExamVersionSelectionStateAction(val state: ExamVersionSelectionState) : ExamVersionAction()
