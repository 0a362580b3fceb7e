package insets

/**
 * The system-bar insets, in pixels, that a screen's fragment receives to pad its views.
 */
data class WindowInsetsState(val left: Int, val top: Int, val right: Int, val bottom: Int)
