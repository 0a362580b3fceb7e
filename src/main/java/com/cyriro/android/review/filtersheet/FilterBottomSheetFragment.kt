package com.cyriro.android.review.filtersheet

import android.os.Parcelable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.parcelize.Parcelize

/**
 * The subject filter sheet, opened from the review tab and from the exam settings.
 */
class FilterBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * The subjects selected when the sheet opens, the question count of each subject, and whether
     * the sheet edits the exam's subjects (exam settings) rather than filtering a list (review).
     */
    @Parcelize
    data class Params(
        val selectedSubjects: Set<String>,
        val subjectQuestionCounts: Map<String, Int>,
        val isEditingExamSubjects: Boolean
    ) : Parcelable
}
