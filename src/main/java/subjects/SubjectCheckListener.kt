/*
 * Each change of a check box, made by the user or by code, is pushed into the widget's insetState
 * as the row's subject and its new checked value.
 */
package subjects

import android.widget.CompoundButton
import app.account2.SubjectCheckedState
import com.cyriro.android.widget.selectsubjects.SelectSubjectsWidget

/** Reports a subject row's check box to its widget. */
class SubjectCheckListener(
    private val widget: SelectSubjectsWidget,
    private val subject: String
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        widget.insetState.accept(SubjectCheckedState(subject, isChecked))
    }
}
