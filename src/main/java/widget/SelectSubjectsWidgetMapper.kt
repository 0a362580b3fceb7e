/*
 * Turns the subject list and the chosen set into one immutable view state: the header checkbox
 * state, the count text, the labels and the caret icon. All the strings and icons come from the
 * given Resources.
 */
package widget

import android.content.res.Resources
import com.cyriro.android.R
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * Builds the select-subjects widget's view state from the exam's subjects and the chosen ones.
 */
class SelectSubjectsWidgetMapper(private val resources: Resources) {

    fun map(
        subjects: List<String>,
        selectedSubjects: Set<String>,
        enabled: Boolean,
        subjectsVisible: Boolean,
        caretVisible: Boolean
    ): SelectSubjectsWidgetViewState {
        // Counts only subjects that are in the list, so chosen names missing from subjects never
        // raise the count.
        val selectedCount = subjects.count { it in selectedSubjects }
        // The order of the branches matters: an empty subject list has a count of 0 and a size of
        // 0, and the first branch makes it unchecked. With 3 subjects and 2 of them chosen, the
        // result is indeterminate.
        val headerCheckedState = when (selectedCount) {
            0 -> MaterialCheckBox.STATE_UNCHECKED
            subjects.size -> MaterialCheckBox.STATE_CHECKED
            else -> MaterialCheckBox.STATE_INDETERMINATE
        }
        // Formatted with the chosen count and then the total; the same subtitle is reused inside
        // the content description.
        val subtitle = resources.getString(R.string.select_subjects_x_of_y_selected, selectedCount, subjects.size)
        return SelectSubjectsWidgetViewState(
            subjects = subjects,
            selectedSubjects = selectedSubjects,
            enabled = enabled,
            title = resources.getString(R.string.select_subjects_title),
            subtitle = subtitle,
            contentDescription = resources.getString(
                if (subjectsVisible) R.string.select_subjects_collapse else R.string.select_subjects_expand, subtitle
            ),
            headerCheckedState = headerCheckedState,
            caretIconRes = if (subjectsVisible) R.drawable.ic_caret_up else R.drawable.ic_caret_down,
            caretVisible = caretVisible,
            subjectsVisible = subjectsVisible
        )
    }
}
