package app.common2

/** Handed to the study tab's reducer for the tappable parts (LinkSpan) of its texts. */
open class TappableSpanUtil
