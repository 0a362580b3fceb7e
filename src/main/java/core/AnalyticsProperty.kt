package core

/** One event property: a key and its value (a string, a flag or an array of strings). */
class AnalyticsProperty(
    @JvmField val key: String,
    @JvmField val value: Any?,
)
