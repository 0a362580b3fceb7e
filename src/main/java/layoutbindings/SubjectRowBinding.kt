/*
 * Wraps a subject row's root and checkbox. The bind method casts the given view, so it must be the
 * row's ConstraintLayout root or a ClassCastException follows.
 */
package layoutbindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.google.android.material.checkbox.MaterialCheckBox

/** One subject of the select-subjects widget (layout row_select_subject). */
class SubjectRowBinding(private val rootView: ConstraintLayout, val checkBox: MaterialCheckBox) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Static, so Java callers can call SubjectRowBinding.bind directly.
         */
        @JvmStatic
        fun bind(view: View) = SubjectRowBinding(view as ConstraintLayout, view.findViewById(R.id.subject_check_box))
    }
}
