package layoutbindings

import android.view.View

/** The views of a TwoLineSwitch (layout two_line_switch), as the widget looks them up; [kind] is the builder's tag. */
class TwoLineSwitchBinding(val root: View, val subtitle: View, val toggle: View, val title: View, val kind: Int)
