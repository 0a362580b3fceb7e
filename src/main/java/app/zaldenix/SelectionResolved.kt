package app.zaldenix

import app.common2.PurchaseDestination as ExamSelectionPath

/** The tapped version resolved to where the user goes next (ExamVersionMapper.ROW_MAPPER). */
data class SelectionResolved(val path: ExamSelectionPath) : ExamVersionSelectionState()
