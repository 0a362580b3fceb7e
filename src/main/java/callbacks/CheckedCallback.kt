package callbacks

/** A two-line switch's change callback (TwoLineSwitch.setOnCheckedChangeListener): the button and its new checked state. */
typealias CheckedCallback = (Any, Boolean) -> Unit
