/*
 * Compares list rows for DiffUtil in two modes chosen by type. Both modes treat items as the same
 * only when they are equal. Type 0 casts both items to ExamRowItem and type 1 casts them to
 * ExamListItemType, so any other item type fails with ClassCastException. The content checks
 * decide whether a matched row is rebound.
 */
package app.onboarding.selectexam

import androidx.recyclerview.widget.DiffUtil
import app.zaldenix.ExamListItemKind
import app.zaldenix.ExamListItemType
import app.zaldenix.VersionRow

/**
 * The exam-list branches of the merged ExamRowDiffCallback.kt, moved here: type 0 compares the
 * select-exam rows, type 1 the select-exam-version rows.
 */
class ExamListDiffCallback(val type: Int) : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(a: Any, b: Any): Boolean {
        return when (type) {
            0 -> a == b
            else -> a == b
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when(type) {
            0 -> {
                val old = oldItem as ExamRowItem
                val new = newItem as ExamRowItem
                if (old is SelectExamExamRow && new is SelectExamExamRow) {
                    // Exam rows match on their exam guid with case ignored, so a change in name,
                    // count text, label visibility or border alone does not rebind the row.
                    old.examData.compositeKey.examGuid.equals(new.examData.compositeKey.examGuid, ignoreCase = true)
                } else {
                    // Non-exam rows count as unchanged whenever they share a view type.
                    old.viewType == new.viewType
                }
            }
            else -> {
                // Unlike type 0, type 1 never falls back to view type; only the kinds named below
                // can match.
                val old = oldItem as ExamListItemType
                val new = newItem as ExamListItemType
                // The three data-less kinds are compared by equality with single kinds, so two of
                // the same kind always match.
                if (old == ExamListItemKind.KIND_ZERO && new == ExamListItemKind.KIND_ZERO) {
                    true
                } else if (old == ExamListItemKind.KIND_THREE && new == ExamListItemKind.KIND_THREE) {
                    true
                } else if (old is VersionRow && new is VersionRow && old.examData == new.examData) {
                    // Two version rows match only when their examData are equal; otherwise the row
                    // is rebound.
                    true
                } else if (old == ExamListItemKind.KIND_ONE && new == ExamListItemKind.KIND_ONE) {
                    true
                } else {
                    // Any mix of row kinds, or a kind not listed here, counts as changed.
                    false
                }
            }
        }
    }
}
