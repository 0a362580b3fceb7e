/*
 * Immutable display settings for one date cell: label text, view type, colors, today marker and
 * exam-date scribble flag.
 */
package app.ui.widgets

data class DateConfig(
    val dayOfMonth: String,
    val dateViewType: DateViewType,
    val backgroundTintColor: Int,
    val textColor: Int,
    val isToday: Boolean,
    val showExamDateScribble: Boolean
)
