package app.levelup

import com.cyriro.android.util.AccessibleText

/** What the Level Up setup shows: its pages, the page count, the arrows and the call to action. */
data class LevelUpUiState(
    val paginationStatus: AccessibleText,
    val pages: List<PageViewState>,
    val currentPageIndex: Int,
    val areNavigationArrowsVisible: Boolean,
    val backArrowVisible: Boolean,
    val nextButtonVisible: Boolean,
    val ctaResId: Int
)
