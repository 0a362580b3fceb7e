package app.questiongrid

import com.cyriro.android.util.AccessibleText

/** One question of the grid sheet: its zero-based index, colours, number text, flag and answered icon. */
data class QuestionCell(
    val index: Int,
    val backgroundRes: Int,
    val textColorRes: Int,
    val text: AccessibleText,
    val flagged: Boolean,
    val iconRes: Int
)
