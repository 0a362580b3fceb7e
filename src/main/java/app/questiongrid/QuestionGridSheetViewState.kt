package app.questiongrid

/** The grid sheet: selected tab, the four tab counts, the rows of the selected tab and the grid's column count. */
data class QuestionGridSheetViewState(
    val selectedTab: QuestionGridTab,
    val allCountText: String,
    val flaggedCountText: String,
    val unansweredCountText: String,
    val answeredCountText: String,
    val items: List<Any>,
    val spanCount: Int
)
