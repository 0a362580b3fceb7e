/*
 * Binds the subject filter sheet: inflate inflates its layout and finds the subject picker,
 * question count label, apply button, its progress bar and the error text.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.cyriro.android.widget.selectsubjects.SelectSubjectsWidget

/** The subject filter sheet (layout fragment_filter_bottom_sheet). */
class FilterBottomSheetBinding(
    private val rootView: View,
    val selectSubjectsWidget: SelectSubjectsWidget,
    val questionCountLabel: TextView,
    val applyFiltersButton: Button,
    val applyFiltersProgress: ProgressBar,
    val errorText: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FilterBottomSheetBinding {
            // attachToParent goes straight to LayoutInflater. When it is true, the returned view
            // is the parent, which then becomes rootView.
            val root = inflater.inflate(R.layout.fragment_filter_bottom_sheet, parent, attachToParent)
            // Each found view is cast to its parameter type, so an id pointing at a view of
            // another type fails at runtime rather than at compile time.
            return FilterBottomSheetBinding(root, root.findViewById(R.id.select_subjects_widget),
                root.findViewById(R.id.question_count_label), root.findViewById(R.id.apply_filters_button),
                root.findViewById(R.id.apply_filters_progress), root.findViewById(R.id.filter_error_text))
        }
    }
}
