/*
 * Holds the select-subjects widget's views as fields: the header checkbox, the caret, the title
 * and status texts, and the container that the subject rows go into.
 */
package widgetbindings

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.checkbox.MaterialCheckBox

/** The views of the select-subjects widget (layout select_subjects_widget). */
class SelectSubjectsWidgetBinding(
    private val rootView: View,
    val selectAllSubjectsCheckBox: MaterialCheckBox,
    val selectSubjectsCaret: ImageView,
    val selectSubjectsContainer: View,
    val selectSubjectsTitle: TextView,
    val selectSubjectsStatus: TextView,
    val subjectsContainer: LinearLayout
) : ViewBinding {
    override fun getRoot() = rootView
}
