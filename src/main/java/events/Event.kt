package events

/** A signal with no data: what DateUtil's function turns each number it is given into. */
object Event
