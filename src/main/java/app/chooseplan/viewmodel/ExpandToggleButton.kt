/*
 * Exposes the checked state as isExpanded; writing it goes through setChecked, so checked-change
 * listeners fire and the on/off text updates when the value changes.
 */
package app.chooseplan.viewmodel

import android.content.Context
import android.util.AttributeSet
import android.widget.ToggleButton

/** The onboarding choose-plan screen's show/hide toggle of the comparison table: expanded is its checked state. */
class ExpandToggleButton(context: Context, attrs: AttributeSet?) : ToggleButton(context, attrs) {
    var isExpanded: Boolean
        get() = isChecked
        set(value) {
            isChecked = value
        }
}
