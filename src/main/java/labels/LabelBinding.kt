package labels

import android.widget.TextView

/** A label view (the select-exam row's premium-access label); [kind] is the binding's kind id. */
class LabelBinding(val label: TextView, val kind: Int)
